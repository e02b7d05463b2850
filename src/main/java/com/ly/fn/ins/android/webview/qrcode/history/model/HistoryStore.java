/*
 * Holds up to 20 history entries, newest first; every method treats a null list as empty, and add
 * recreates the list.
 */
package com.ly.fn.ins.android.webview.qrcode.history.model;

import java.util.LinkedList;

public class HistoryStore {

	public LinkedList<HistoryEntry> entries = new LinkedList<HistoryEntry>();

	/**
	 * equals compares identity, so remove() deletes only the exact instance added, not another
	 * entry with the same title and url.
	 */
	public static class HistoryEntry {
		public String title;
		public String url;
		@Override
		public boolean equals(Object o) {
			return o == this;
		}
	}

	public void add(HistoryEntry entry) {
		if(null == entries) {
			entries = new LinkedList<HistoryEntry>();
		}

		// With 20 entries already stored, the last (oldest) one is dropped before the new one goes
		// in front, so the size stays at 20.
		if(entries.size() < 20) {
			entries.addFirst(entry);
		} else {
			entries.removeLast();
			entries.addFirst(entry);
		}
	}

	public void remove(HistoryEntry entry) {
		if(null != entries) {
			entries.remove(entry);
		}
	}

	public int size() {
		return null == entries ? 0 : entries.size();
	}

	public HistoryEntry get(int i) {
		return null == entries ? null : entries.get(i);
	}
}
