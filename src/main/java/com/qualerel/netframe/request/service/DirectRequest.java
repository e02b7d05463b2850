package com.qualerel.netframe.request.service;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.cache.CachePolicy;

public class DirectRequest extends ServiceRequest{

	/**
	 * 通用请求方式
	 * @param fullUrl
	 * @param serviceName
	 * @param cacheType
	 * @param header
	 */
	public DirectRequest(String fullUrl, String serviceName, CachePolicy cacheType, RealHeaders header) {
		super(fullUrl, header, serviceName, cacheType);
	}
}
