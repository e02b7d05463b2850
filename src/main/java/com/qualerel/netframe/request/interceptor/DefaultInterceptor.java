package com.qualerel.netframe.request.interceptor;

import android.content.Context;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.request.RequestInterceptor;

/**
 * HTTP请求拦截处理器
 *
 */
public class DefaultInterceptor implements RequestInterceptor {
	private static RequestInterceptor instance = new DefaultInterceptor();

	/**
	 * 请求拦截器
	 *
	 * @param req Http请求
	 * @throws HttpException
	 */
	@Override
	public void interceptRequest(RealRequest req) throws HttpException {
		if (req == null) {
			throw new HttpException(-1);
		}
	}

	/**
	 * 返回单例对象
	 *
	 * @return {@link RequestInterceptor}
	 */
	public static RequestInterceptor getInstance() {
		return instance;
	}

	/**
	 * 获取当前上下文
	 *
	 * @return the context
	 */
	protected Context getContext() {
		return NetFrameManager.currentContext();
	}

	/**
	 * HTTP响应拦截器
	 *
	 * @param rsp Http响应
	 * @throws HttpException
	 */
	@Override
	public void interceptResponse(RealResponse rsp) throws HttpException {

	}
}
