/*
 * Adapter base that reads a client library's header type T back into RealHeaders; the read may
 * fail with IOException.
 */
package com.qualerel.net.convert;

import com.qualerel.net.RealHeaders;

import java.io.IOException;

/**
 * 把具体HTTP库的响应头转成RealHeaders
 */
public abstract class ResponseHeaderConvert<T> {
    public abstract RealHeaders getResponseHeaders(T headers) throws IOException;
}
