/*
 * Rejects responses in a fixed order: a status other than 200 throws HttpException -51, a secver
 * header unequal to getSecVersion throws -40, and a reqdata header not matching the digest of body
 * plus getResponseSalt throws -41. The two security failures carry the body text in the exception,
 * and a response passing all three checks returns normally.
 */
package com.qualerel.netframe.request.interceptor;

import android.text.TextUtils;

import com.qualerel.lib.core.encode.digest.DigestUtil;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.exception.ResponseCheckException;

public abstract class VerifyingInterceptor extends SignedRequestInterceptor {

	@Override
	public void interceptResponse(RealResponse rsp) throws HttpException {

		int statusCode = rsp.code();
		if (rsp.code() != 200) {
			// 返回请求错误状态
			throw new HttpException(
					-51, String.format("HTTP CODE IS %d", statusCode));
		}

		String secver = rsp.header("secver");
		String reqdataServer = rsp.header("reqdata");

		// 安全版本号检查
		if (!TextUtils.equals(String.valueOf(getSecVersion()), secver)) {
			throw new ResponseCheckException(
					-40, rsp.body().string(), "SecureException sec-ver invalid! ");
		}
		// 数据安全性
		if (!TextUtils.equals(DigestUtil.digest(rsp.body().string() + getResponseSalt()), reqdataServer)) {
			throw new ResponseCheckException(
					-41, rsp.body().string(), "SecureException req-data invalid!");
		}
	}


	protected abstract String getResponseSalt();

}
