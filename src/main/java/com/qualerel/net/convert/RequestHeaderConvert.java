/*
 * Adapter base that turns RealHeaders into a client library's own header type T.
 */
package com.qualerel.net.convert;

import com.qualerel.net.RealHeaders;

/**
 * 把RealHeaders转成具体HTTP库的请求头
 */
public abstract class RequestHeaderConvert<T> {
    public abstract T getRequestHeaders(RealHeaders originHeaders);
}
