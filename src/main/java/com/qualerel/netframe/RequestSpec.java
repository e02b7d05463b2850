/*
 * The contract a request definition fulfils. NetRequest parses getUrl, and ResponseCache reads
 * getMethod and getCachePolicy to gate and key caching.
 */
package com.qualerel.netframe;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.cache.CachePolicy;
import com.qualerel.netframe.request.HttpMethod;
import com.qualerel.netframe.request.RequestInterceptor;

/**
 * 请求定义，定义发起Http请求所需要的信息，例如url，method，headers
 */
public interface RequestSpec {

    String getUrl();

    RealHeaders getHeaders();

    RequestInterceptor getBodyCodec();

    HttpMethod getMethod();

    CachePolicy getCachePolicy();

}
