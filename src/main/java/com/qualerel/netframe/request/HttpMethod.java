package com.qualerel.netframe.request;

/**
 * 网络请求Get,Post方式
 *
 */
public enum HttpMethod {
	/**
	 * The type get.
	 */
    GET,
    /**
     * The type post.
     */
    POST
}
