package com.qualerel.netframe.request;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;

/**
 * 拦截器
 */
public interface RequestInterceptor {
	/**
	 * 对请求进行拦截处理
	 *
	 * @param req
	 * @throws HttpException
	 */
	void interceptRequest(RealRequest req) throws HttpException;

	/**
	 * 对响应进行拦截处理
	 *
	 * @param rsp HttpResponse
	 * @throws HttpException
	 */
	void interceptResponse(RealResponse rsp) throws HttpException;
}
