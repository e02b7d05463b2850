/*
 * Maps each interceptor kind to its class, and createInterceptor builds a new instance through
 * that class's no-argument constructor on every call. Any failure while instantiating returns
 * null, which BaseRequest's constructor replaces with the default interceptor if passed to it.
 */
package com.qualerel.netframe.request.service;

import com.qualerel.netframe.request.RequestInterceptor;
import com.qualerel.netframe.request.interceptor.JaqSessionInterceptor;
import com.qualerel.netframe.request.interceptor.SessionInterceptor;

/**
 * 拦截器类型
 */
public enum InterceptorType {

	/**
	 * 普通SESSION拦截器
	 */
	SESSION(SessionInterceptor.class),
	/**
	 * 附加alisign签名的SESSION拦截器
	 */
	SESSION_JAQ(JaqSessionInterceptor.class);

	private final Class<? extends RequestInterceptor> interceptor;

	InterceptorType(Class<? extends RequestInterceptor> interceptor) {
		this.interceptor = interceptor;
	}

	/**
	 * 获取拦截器
	 *
	 * @return the interceptor，创建失败时为null
	 */
	public RequestInterceptor createInterceptor() {
		try {
			return interceptor.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
