/*
 * Limits how many asynchronous calls run at once, overall and per host, and parks the overflow in
 * a ready queue. enqueue starts a call on the pool or parks it; when a running call reports
 * finishedAsyncCall, promoteCalls moves waiting calls into free slots in queue order. Synchronous
 * calls are only tracked in runningCalls between executed and finishedCall, so cancel can reach
 * them too. The deques are guarded by this object's monitor.
 */
package com.qualerel.netframe.call;

import android.text.TextUtils;

import com.qualerel.netframe.call.NetCall.AsyncCall;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 调度
 */
public class Dispatcher {
	private final int maxRequests;
	private final int maxRequestsPerHost;
	private final Deque<AsyncCall> readyAsyncCalls = new ArrayDeque<>();
	private final Deque<AsyncCall> runningAsyncCalls = new ArrayDeque<>();
	private final Deque<NetCall> runningCalls = new ArrayDeque<>();
	private final String name;
	private ExecutorService executorService;

	public Dispatcher(String name, int maxRequests, int maxRequestsPerHost) {
		this.name = name;
		this.maxRequests = maxRequests;
		this.maxRequestsPerHost = maxRequestsPerHost;
	}

	synchronized ExecutorService getExecutorService() {
		if (executorService == null) {
			// No core threads, unbounded size, idle threads die after 60 seconds, and the
			// SynchronousQueue hands each task straight to a thread, so concurrency is bounded
			// only by maxRequests.
			executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60,
					TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
					new ThreadFactory() {
						@Override
						public Thread newThread(Runnable runnable) {
							Thread result = new Thread(runnable,
									"Raz-NetFrame-" + name);
							result.setDaemon(false);
							return result;
						}
					});
		}
		return executorService;
	}

	synchronized void enqueue(AsyncCall call) {
		if (runningAsyncCalls.size() < maxRequests
				&& runningCallsForHost(call) < maxRequestsPerHost) {
			runningAsyncCalls.add(call);
			getExecutorService().execute(call);
		} else {
			readyAsyncCalls.add(call);
		}
	}

	void cancel(String tag) {
		synchronized (this) {
			// Cancel only sets each matching call's flag; an async call acts on it in its own
			// execute checks, and a ready call fails once it finally runs.
			for (AsyncCall call : readyAsyncCalls) {
				if (TextUtils.equals(tag, call.getTag())) {
					call.cancel();
				}
			}
			for (AsyncCall call : runningAsyncCalls) {
				if (TextUtils.equals(tag, call.getTag())) {
					call.cancel();
				}
			}
			for (NetCall call : runningCalls) {
				if (TextUtils.equals(tag, call.getTag())) {
					call.cancel();
				}
			}
		}
	}

	synchronized void finishedAsyncCall(AsyncCall call) {
		// Throws if the call was never counted as running, for example when it is finished twice.
		if (!runningAsyncCalls.remove(call)) {
			throw new AssertionError("AsyncCall wasn't running!");
		}
		promoteCalls();
	}

	private void promoteCalls() {
		if (runningAsyncCalls.size() >= maxRequests) {
			return;
		}
		if (readyAsyncCalls.isEmpty()) {
			return;
		}
		for (Iterator<AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext();) {
			AsyncCall call = i.next();
			if (runningCallsForHost(call) < maxRequestsPerHost) {
				i.remove();
				runningAsyncCalls.add(call);
				getExecutorService().execute(call);
			}

			// Checked after each promotion, so with maxRequests 2 and one call running, only the
			// first eligible ready call starts and the rest stay queued.
			if (runningAsyncCalls.size() >= maxRequests) {
				return;
			}
		}
	}

	private int runningCallsForHost(AsyncCall call) {
		int result = 0;
		for (AsyncCall c : runningAsyncCalls) {
			if (TextUtils.equals(c.getHost(), call.getHost())) {
				result++;
			}
		}
		return result;
	}

	synchronized void executed(NetCall call) {
		runningCalls.add(call);
	}

	synchronized void finishedCall(NetCall call) {
		if (!runningCalls.remove(call)) {
			throw new AssertionError("Call wasn't in-flight!");
		}
	}

}
