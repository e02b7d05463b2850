/*
 * Fixes a request to POST and names it by a service name, which RequestInfo.getServiceName reads
 * back. Callers do not choose the interceptor: it is created from the configured endpoint each
 * time a request is constructed, and a null result falls back to DefaultInterceptor in
 * BaseRequest.
 */
package com.qualerel.netframe.request.service;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.cache.CachePolicy;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.request.BaseRequest;
import com.qualerel.netframe.request.HttpMethod;
import com.qualerel.netframe.request.RequestInterceptor;

/**
 * 通过服务名方式以POST请求的BaseRequest的子类
 */
public class ServiceRequest extends BaseRequest {
	/**
	 * 服务名
	 */
	private final String serviceName;

	/**
	 * 基于服务名的Request
	 *
	 * @param fullUrl
	 * @param header
	 * @param serviceName
	 * @param cacheType
	 */
	public ServiceRequest(String fullUrl, RealHeaders header, String serviceName, CachePolicy cacheType) {
		super(fullUrl, header, HttpMethod.POST, getDefaultInterceptor(), cacheType);
		this.serviceName = serviceName;
	}

	/**
	 * Gets service name.
	 *
	 * @return the service name
	 */
	public String getServiceName() {
		return this.serviceName;
	}

	/*
	 * 获取默认Interceptor
	 */
	private static RequestInterceptor getDefaultInterceptor() {
		// Read at construction, so the endpoint in effect when the request is built decides its
		// interceptor, and later configuration changes do not affect an existing request.
		return NetFrameManager.getConfig().getServiceInfo().getEndpoint().createInterceptor();
	}
}
