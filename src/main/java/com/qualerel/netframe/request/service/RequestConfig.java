package com.qualerel.netframe.request.service;

/**
 * 请求的配置信息
 */
public interface RequestConfig {

	/**
	 * 获取服务名
	 */
	String getServiceName();

	/**
	 * 获取缓存类型
	 */
	int getCacheType();

	/**
	 * 获取地址
	 */
	String getPath();
}
