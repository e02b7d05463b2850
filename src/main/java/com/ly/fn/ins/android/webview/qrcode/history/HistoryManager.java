/*
 * Keeps a list of scanned title/url entries, stored through a cache request in directory "scanner"
 * under key "history". The list is loaded once when the manager is built, and the whole store is
 * written back after each add or remove. Reads go straight to the in-memory HistoryStore.
 */
package com.ly.fn.ins.android.webview.qrcode.history;

import android.content.Context;

import com.ly.fn.ins.android.webview.qrcode.history.model.HistoryStore;
import com.qualerel.cache.CacheManager;
import com.qualerel.cache.CacheRequest;

import java.util.LinkedList;

public class HistoryManager {

	private static HistoryManager instance;

	private CacheRequest cache;
	private HistoryStore history;

	/**
	 * Creates one shared manager on the first call; later calls ignore their context argument and
	 * return that instance.
	 */
	public static HistoryManager
			getInstance(Context context) {
		if(null == instance) {
			instance = new HistoryManager(context);
		}
		return instance;
	}

	public HistoryManager(Context context) {
		cache = CacheManager.getInstance(context).createRequest()
				.useSimpleStrategy().withDirectory("scanner").withKey("history");
		// If the cache returns null, an empty store stands in, so later calls never see a null
		// history.
		history = loadStore();
		if(null == history) {
			history = new HistoryStore();
		}
	}

	public void add(HistoryStore.HistoryEntry entry) {
		history.add(entry);
		save();
	}

	public void remove(HistoryStore.HistoryEntry entry) {
		history.remove(entry);
		save();
	}

	public LinkedList<HistoryStore.HistoryEntry> getEntries() {
		// Returns the live list, so changes made through it skip both save() and the 20-entry cap
		// in HistoryStore.add.
		return history.entries;
	}

	public int size() {
		return history.size();
	}

	public HistoryStore.HistoryEntry get(int i) {
		return history.get(i);
	}

	private HistoryStore loadStore() {
		return (HistoryStore)cache.readObject(HistoryStore.class);
	}

	private void save() {
		cache.writeObject(history);
	}
}
