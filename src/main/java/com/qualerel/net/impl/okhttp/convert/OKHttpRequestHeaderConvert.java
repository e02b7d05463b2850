/*
 * Copies each header of a RealHeaders into an OkHttp Headers object, adding every value of a
 * multi-valued name separately so that repeated headers survive.
 */
package com.qualerel.net.impl.okhttp.convert;

import com.squareup.okhttp.Headers;
import com.qualerel.net.RealHeaders;
import com.qualerel.net.convert.RequestHeaderConvert;

import java.util.List;

/**
 * RequestHeaderConvert 实现
 */
public class OKHttpRequestHeaderConvert extends RequestHeaderConvert<Headers> {
    @Override
    public Headers getRequestHeaders(RealHeaders originHeaders) {
        Headers.Builder headerBuilder = new Headers.Builder();

        for (String key : originHeaders.keys()) {
            List<String> values = originHeaders.getHeaders(key);
            // Keys with no value list are skipped rather than added with an empty value.
            if (values == null)
                continue;
            for (String value : values) {
                headerBuilder.add(key, value);
            }
        }
        return headerBuilder.build();
    }
}
