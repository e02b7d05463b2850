/*
 * Holds the fixed description of one HTTP request: URL, headers, method, the interceptor exposed
 * as getBodyCodec, and a cache policy. Subclasses only choose these values, and the constructor
 * replaces a null interceptor with DefaultInterceptor's shared instance and a null cache policy
 * with CachePolicy.create(16).
 */
package com.qualerel.netframe.request;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.RequestSpec;
import com.qualerel.netframe.cache.CachePolicy;
import com.qualerel.netframe.request.interceptor.DefaultInterceptor;

/**
 * 网络请求
 */
public class BaseRequest implements RequestSpec {
	private final String getUrl;
	private final RealHeaders headers;
	private final HttpMethod method;
	private final RequestInterceptor interceptor;
	private final CachePolicy cacheType;

	/**
	 * 生成Request，拦截器与缓存策略为空时使用默认值
	 *
	 * @param getUrl
	 * @param headers
	 * @param method
	 * @param interceptor
	 * @param cachePolicy
	 */
	public BaseRequest(String getUrl, RealHeaders headers, HttpMethod method, RequestInterceptor interceptor, CachePolicy cachePolicy) {
		this.getUrl = getUrl;
		this.headers = headers;
		this.method = method;
		this.interceptor = firstNonNull(interceptor, DefaultInterceptor.getInstance());
		this.cacheType = firstNonNull(cachePolicy, CachePolicy.create(16));
	}

	@Override
	public String getUrl() {
		return getUrl;
	}

	@Override
	public RealHeaders getHeaders() {
		return headers;
	}

	@Override
	public RequestInterceptor getBodyCodec() {
		return interceptor;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}

	@Override
	public CachePolicy getCachePolicy() {
		return cacheType;
	}

	/**
	 * Returns value unless it is null; the default is not checked, so passing null for both yields
	 * null.
	 */
	static <T> T firstNonNull(T value, T defaultValue) {
		return value == null ? defaultValue : value;
	}
}
