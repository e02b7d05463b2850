/*
 * Builds NetCall objects that share this factory's Dispatcher, HttpTask and listener; each call
 * reaches the dispatcher and task back through the factory.
 */
package com.qualerel.netframe.call;

import com.qualerel.net.HttpTask;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.cache.ResponseCache;
import com.qualerel.netframe.trace.CallListener;

public class CallFactory {
	private final Dispatcher dispatcher;
	private ResponseCache responseCache;
	private final HttpTask task;
	private CallListener listener;

	public CallFactory(Dispatcher dispatcher, HttpTask task,
			CallListener listener) {
		super();
		this.dispatcher = dispatcher;
		this.task = task;
		this.listener = listener;
	}

	public void setResponseCache(ResponseCache responseCache) {
		this.responseCache = responseCache;
	}

	public Dispatcher getDispatcher() {
		return dispatcher;
	}

	public HttpTask getTask() {
		return task;
	}

	public void cancelTag(String tag) {
		getDispatcher().cancel(tag);
	}

	/**
	 * The cache is captured here, so setResponseCache affects only later calls; a null listener or
	 * cache falls back to defaults inside NetCall.
	 */
	public NetCall newCall(NetRequest req) {
		return new NetCall(this, req, listener, responseCache);
	}
}
