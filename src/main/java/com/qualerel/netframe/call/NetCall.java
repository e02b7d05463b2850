/*
 * Carries one request from build to response, either blocking or through the Dispatcher's queue.
 * Both paths run buildRequest, then performRequest, which lets the interceptor see the request,
 * tries the response cache, falls back to the network, then lets the interceptor see the response;
 * a response that came from the network is then written to the cache. The synchronous execute
 * registers with the Dispatcher and removes itself in finally, while AsyncCall reports back
 * through finishedAsyncCall. CallLogger collects timings and events that the listener receives at
 * start, running and finish.
 */
package com.qualerel.netframe.call;

import com.qualerel.net.HttpTask;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.cache.ResponseCache;
import com.qualerel.netframe.call.RequestCallback.ResponseParser;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.exception.NoNetworkException;
import com.qualerel.netframe.request.RequestInterceptor;
import com.qualerel.netframe.request.interceptor.DefaultInterceptor;
import com.qualerel.netframe.trace.CallListener;
import com.qualerel.netframe.trace.CallLogger;
import com.qualerel.netframe.util.NetworkUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class NetCall {
	private final CallFactory callFactory;
	private final CallListener listener;
	private final ResponseCache cache;
	private final NetRequest requestData;
	private final CallLogger logger;
	private RequestInterceptor tracker;
	private String host;
	/**
	 * Volatile because cancel may be called from a thread other than the one running the call.
	 */
	private volatile boolean canceled;

	NetCall(CallFactory callFactory, NetRequest requestData,
			CallListener listener, ResponseCache cache) {
		this.callFactory = callFactory;
		this.requestData = requestData;
		// The spec's body codec serves as the interceptor; when it is null the shared
		// DefaultInterceptor is used.
		RequestInterceptor codec = requestData.getSpec().getBodyCodec();
		this.logger = new CallLogger(requestData);
		this.listener = firstNonNull(listener, CallListener.getDefault());
		this.cache = firstNonNull(cache, ResponseCache.getDefault());
		this.tracker = firstNonNull(codec, DefaultInterceptor.getInstance());
		// An unparsable URL leaves the host empty, so such calls share one per-host bucket in the
		// Dispatcher.
		this.host = extractHost(requestData.getSpec().getUrl());
	}

	// 同步
	public RealResponse execute() throws HttpException {
		try {
			getDispatcher().executed(this);
			RealRequest httpRequest = buildRequest();
			RealResponse httpResponse = performRequest(httpRequest);
			// Synchronous callers parse the body themselves, so a null parser is logged and
			// cached.
			logger.onParser((ResponseParser)null);
			if (!httpResponse.getCacheFlag()) {
				cacheResponse(httpRequest, httpResponse, null);
			}
			return httpResponse;
		} finally {
			// Runs even when building or performing the request throws, so the listener hears
			// finish and the dispatcher drops the call.
			onFinish();
			getDispatcher().finishedCall(this);
		}
	}

	// 先读缓存, 未命中再走网络
	private RealResponse performRequest(RealRequest httpRequest)
			throws HttpException {
		prepareRequest(httpRequest);
		onStart();

		RealResponse httpResponse = readCache(httpRequest);
		if (httpResponse == null) {
			httpResponse = executeNetwork(httpRequest);
		}

		// Saved before afterResponse, since the network fallback below replaces httpResponse.
		boolean fromCache = httpResponse.getCacheFlag();

		try {
			afterResponse(httpResponse);
		} catch (HttpException e) {
			// 从缓存出错，调用网络重新执行一次
			if (fromCache) {
				// A cached response the interceptor rejects gets one network retry; if that
				// response also fails interception, the exception propagates.
				httpResponse = executeNetwork(httpRequest);
				afterResponse(httpResponse);
			} else {
				throw e;
			}
		}

		return httpResponse;
	}

	// 异步
	public void enqueue(RequestCallback callback) {
		getDispatcher().enqueue(new AsyncCall(callback));
	}

	/**
	 * Only raises the flag; AsyncCall checks it before and after the request.
	 */
	public boolean cancel() {
		canceled = true;
		return true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public String getTag() {
		return requestData.getId();
	}

	public String getHost() {
		return host == null ? "" : host;
	}

	void onStart() {
		listener.onStart(logger);
	}

	void onRunning() {
		listener.onRunning(logger);
	}

	void onFinish() {
		listener.onFinish(logger);
	}

	RealRequest buildRequest() throws HttpException {
		long ts = System.currentTimeMillis();
		RealRequest httpRequest = this.requestData.build();
		long te = System.currentTimeMillis();
		logger.put("time-build", te - ts);
		return httpRequest;
	}

	void prepareRequest(RealRequest httpRequest) throws HttpException {
		logger.onRequest(httpRequest);
		tracker.interceptRequest(httpRequest);
	}

	void afterResponse(RealResponse httpResponse) throws HttpException {
		tracker.interceptResponse(httpResponse);
		logger.onResponse(httpResponse);
	}

	void cacheResponse(RealRequest httpRequest, RealResponse httpResponse,
			ResponseParser parser) {
		cache.cacheResponse(getRequestData(), httpRequest, httpResponse, parser);
	}

	RealResponse readCache(RealRequest httpRequest) {
		RealResponse httpResponse = cache.lookup(getRequestData(), httpRequest);
		if (httpResponse != null) {
			httpResponse.setCacheFlag();
		}
		return httpResponse;
	}

	RealResponse executeNetwork(RealRequest httpRequest) throws HttpException {
		checkNetwork();
		onRunning();
		RealResponse httpResponse;

		// Both stamps start at -1 so that when the task throws, the finally block still logs a
		// round trip measured from the start time.
		long rs = -1;
		long re = -1;
		try {
			rs = System.currentTimeMillis();

			// 阻塞执行
			httpResponse = getHttpTask().executed(httpRequest);

			re = System.currentTimeMillis();
		} finally {
			if (re == -1) {
				re = System.currentTimeMillis();
			}
			logger.put("time-rtt", re - rs);
		}
		return httpResponse;
	}

	NetRequest getRequestData() {
		return requestData;
	}

	HttpTask getHttpTask() {
		return callFactory.getTask();
	}

	Dispatcher getDispatcher() {
		return callFactory.getDispatcher();
	}

	private void checkNetwork() throws NoNetworkException {
		if (!NetworkUtil.isNetworkAvailable(NetFrameManager.currentContext())) {
			throw new NoNetworkException(NoNetworkException.ERROR_CODE_NO_NETWORK,
					"Check your network !");
		}
	}

	private String extractHost(String url) {
		String host = "";
		try {
			URL uri = new URL(url);
			host = uri.getHost();
		} catch (MalformedURLException e) {
		}
		return host;
	}

	private static <T> T firstNonNull(T defaultTracker, T def) {
		return defaultTracker == null ? def : defaultTracker;
	}

	public class AsyncCall implements Runnable {
		private final RequestCallback callback;
		private final String host;

		AsyncCall(RequestCallback callback) {
			this.callback = callback;
			// Holds the full request URL, not just the host; it is only used to label the worker
			// thread in run.
			this.host = getRequestData().getSpec().getUrl();
		}

		public String getTag() {
			return NetCall.this.getTag();
		}

		public void cancel() {
			NetCall.this.cancel();
		}

		public boolean isCanceled() {
			return NetCall.this.isCanceled();
		}

		public String getHost() {
			return NetCall.this.getHost();
		}

		/**
		 * Cancellation path: reports error code -4 to the callback, logs a cancel, then frees the
		 * dispatcher slot so queued calls can be promoted.
		 */
		private void failWithMessage(RealRequest httpRequest, String message) {
			HttpException e = new HttpException(-4,
					message);
			callback.onFailure(httpRequest, e);
			logger.onCancel(e);
			onFinish();
			getDispatcher().finishedAsyncCall(this);
		}

		private void failWith(RealRequest httpRequest, HttpException e) {
			callback.onFailure(httpRequest, e);
			logger.onError(e);
			onFinish();
			getDispatcher().finishedAsyncCall(this);
		}

		private void deliverResponse(RealRequest httpRequest, RealResponse httpResponse) throws HttpException {
			ResponseParser parser = callback.getParser(httpResponse);
			logger.onParser(parser);

			if (!httpResponse.getCacheFlag()) {
				cacheResponse(httpRequest, httpResponse, parser);
			}

			onFinish();
			getDispatcher().finishedAsyncCall(this);
		}

		void execute() {
			if (isCanceled()) {
				// A call canceled while still queued never builds or sends its request; the
				// callback gets a null request.
				failWithMessage(null, "Canceled before!");
				return;
			}
			RealRequest httpRequest = null;
			RealResponse httpResponse = null;
			try {
				httpRequest = buildRequest();
				httpResponse = performRequest(httpRequest);
			} catch (HttpException e) {
				if (isCanceled()) {
					// An error that follows a cancel is reported as a cancellation rather than as
					// the original exception.
					failWithMessage(httpRequest, "Canceled after!");
				} else {
					failWith(httpRequest, e);
				}
				return;
			}
			if (isCanceled()) {
				failWithMessage(httpRequest, "Canceled after!");
				return;
			}
			try {
				// getParser may throw before deliverResponse frees the slot, in which case
				// failWith frees it instead.
				deliverResponse(httpRequest, httpResponse);
			} catch (HttpException e) {
				failWith(httpRequest, e);
			}
		}

		@Override
		public void run() {
			// 异步线程
			String name = Thread.currentThread().getName();
			// The URL is appended to the worker thread's name while the call runs and removed
			// afterwards, since pool threads are reused.
			Thread.currentThread().setName(name + " " + host);
			try {
				execute();
			} finally {
				Thread.currentThread().setName(name);
			}
		}
	}
}
