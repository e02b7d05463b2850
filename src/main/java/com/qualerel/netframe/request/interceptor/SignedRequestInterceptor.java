/*
 * Adds two headers to each request after the null check: secver from getSecVersion, and reqdata,
 * the digest of the body text followed directly by getRequestSalt. For SessionInterceptor this
 * gives secver "4" and the digest of body plus its request salt.
 */
package com.qualerel.netframe.request.interceptor;

import com.qualerel.lib.core.encode.digest.DigestUtil;
import com.qualerel.net.RealHeaders;
import com.qualerel.net.RealRequest;
import com.qualerel.net.exception.HttpException;

/**
 * 为请求添加安全版本号与签名的拦截器基类
 *
 */
public abstract class SignedRequestInterceptor extends DefaultInterceptor {

	@Override
	public void interceptRequest(RealRequest req) throws HttpException {
		super.interceptRequest(req);
		// 添加安全版本号，并以请求体加盐计算签名
		RealHeaders headers = req.headers();
		headers.addHeader("secver", String.valueOf(getSecVersion()));

		StringBuilder sbb = new StringBuilder();
		sbb.append(req.body().string()).append(getRequestSalt());
		headers.addHeader("reqdata", DigestUtil.digest(sbb.toString()));
	}

	protected abstract int getSecVersion();

	protected abstract String getRequestSalt();
}
