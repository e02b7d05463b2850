/*
 * Builds a service request from a RequestConfig: the URL joins the configured service info's base
 * with the config path, the headers are the shared common headers, and the cache policy is created
 * from the config's cache type.
 */
package com.qualerel.netframe.request.service;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.cache.CachePolicy;
import com.qualerel.netframe.client.NetFrameManager;

/**
 * 根据RequestConfig生成的Request
 */
public abstract class ConfigurableRequest extends ServiceRequest {
	public ConfigurableRequest(RequestConfig config) {
		super(buildUrl(config), getDefaultHeaders(), config.getServiceName(), buildCachePolicy(config));
	}

	private static String buildUrl(RequestConfig spec) {
		String base = NetFrameManager.getConfig().getServiceInfo().getServiceName();
		String gateway = spec.getPath();

		StringBuilder result = new StringBuilder();
		// Adds a slash only when the base lacks one, so base "api" or "api/" with path "user" both
		// give "api/user"; a path that starts with "/" is not trimmed.
		if (!base.endsWith("/")) {
			result.append(base).append("/");
		} else {
			result.append(base);
		}
		return result.append(gateway).toString();
	}

	private static CachePolicy buildCachePolicy(RequestConfig spec) {
		return CachePolicy.create(spec.getCacheType());
	}

	private static RealHeaders getDefaultHeaders() {
		return NetFrameManager.getConfig().getServiceInfo().getCommonHeaders();
	}
}
