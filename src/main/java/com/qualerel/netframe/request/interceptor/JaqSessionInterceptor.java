/*
 * Extends the session interceptor with an extra alisign header and its own security version 5,
 * which is both sent in secver and required back from the server instead of 4.
 */
package com.qualerel.netframe.request.interceptor;

import android.text.TextUtils;

import com.qualerel.net.RealHeaders;
import com.qualerel.net.RealRequest;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.client.NetEnvironment;
import com.qualerel.netframe.client.NetFrameManager;

/**
 * 拦截请求Header
 */
public class JaqSessionInterceptor extends SessionInterceptor {

	/**
	 * 请求拦截器
	 *
	 * @param req Http请求
	 * @throws HttpException
	 */
	@Override
	public void interceptRequest(RealRequest req) throws HttpException {
		// Runs the whole chain first, so the null check, secver, reqdata and sxx headers are in
		// place before alisign is added.
		super.interceptRequest(req);

		NetEnvironment.Signer signer = NetFrameManager.getConfig().getSigner();
		String sign;
		RealHeaders headers = req.headers();

		// A configured signer signs the request body text; with no signer, or an empty signature,
		// a fixed default sign is sent instead.
		if (signer == null || TextUtils.isEmpty((sign = signer.sign(req.body().string())))) {
			// 没有签名器或签名为空时使用默认的固定签名
			sign = "DEFAULT_SIGN_PLACEHOLDER";

		}
		headers.addHeader("alisign", sign);
	}

	@Override
	protected int getSecVersion() {
		return 5;
	}
}
