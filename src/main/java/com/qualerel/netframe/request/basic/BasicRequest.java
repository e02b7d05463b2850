package com.qualerel.netframe.request.basic;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.cache.CachePolicy;
import com.qualerel.netframe.request.BaseRequest;
import com.qualerel.netframe.request.HttpMethod;
import com.qualerel.netframe.request.RequestInterceptor;

/**
 * 基础请求类
 *
 */
public class BasicRequest extends BaseRequest {

	/**
	 * 基础请求
	 *
	 * @param getUrl
	 * @param headers
	 * @param method
	 */
	public BasicRequest(String getUrl, RealHeaders headers, HttpMethod method) {
		this(getUrl, headers, method, null, null);
	}

	/**
	 * 基础请求
	 *
	 * @param getUrl
	 * @param headers
	 * @param method
	 * @param interceptor
	 * @param cachePolicy
	 */
	public BasicRequest(String getUrl, RealHeaders headers, HttpMethod method, RequestInterceptor interceptor, CachePolicy cachePolicy) {
		super(getUrl, headers, method, interceptor, cachePolicy);
	}
}
