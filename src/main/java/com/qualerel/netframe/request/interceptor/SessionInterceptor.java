/*
 * Carries a session token between requests: each request sends the stored token in the sxx header,
 * and a non-empty sxx header on a verified response replaces the stored token. The token lives in
 * the cache under config/session with no expiry, while the salts and version 4 given here feed the
 * signing and verification done in the base classes.
 */
package com.qualerel.netframe.request.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.qualerel.cache.CacheManager;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;

/**
 * 拦截请求Header
 */
public class SessionInterceptor extends VerifyingInterceptor {

	/**
	 * 请求拦截器
	 *
	 * @param req Http请求
	 * @throws HttpException
	 */
	@Override
	public void interceptRequest(RealRequest req) throws HttpException {

		// The base chain null-checks the request and adds secver and reqdata before the session
		// header is attached.
		super.interceptRequest(req);

		req.headers().addHeader("sxx", loadSession(getContext()));
	}

	/**
	 * 响应拦截器
	 *
	 * @param rsp Http响应
	 * @throws HttpException
	 */
	@Override
	public void interceptResponse(RealResponse rsp) throws HttpException {
		// Verification runs first, so a response failing the status, version or digest check
		// throws before its session could be saved.
		super.interceptResponse(rsp);

		String newSession = rsp.header("sxx");

		if (!TextUtils.isEmpty(newSession)) {
			saveSession(getContext(), newSession);
		}

	}

	/**
	 * 存储Session
	 *
	 * @param context Context
	 * @param session Session
	 */
	public void saveSession(Context context, String session) {
		CacheManager.getInstance(context).createRequest().useSimpleStrategy()
				.withPath("config", "session").withoutExpiry().writeString(session);
	}

	/**
	 * 获取Session
	 */
	public String loadSession(Context context) {
		String session = CacheManager.getInstance(context).createRequest().useSimpleStrategy()
				.withPath("config", "session").withoutExpiry().readString();
		// With nothing stored yet, an empty sxx header is sent rather than a null value.
		if (session == null) {
			session = "";
		}
		return session;
	}

	@Override
	protected String getRequestSalt() {
		return "REQUEST_SALT_PLACEHOLDER";
	}

	@Override
	protected int getSecVersion() {
		return 4;
	}

	@Override
	protected String getResponseSalt() {
		return "RESPONSE_SALT_PLACEHOLDER";
	}
}
