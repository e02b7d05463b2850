/*
 * Turns OkHttp response Headers back into RealHeaders, the reverse of the request converter,
 * appending each name's values one at a time.
 */
package com.qualerel.net.impl.okhttp.convert;

import com.squareup.okhttp.Headers;
import com.qualerel.net.RealHeaders;
import com.qualerel.net.convert.ResponseHeaderConvert;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * ResponseHeaderConvert 实现
 */
public class OKHttpResponseHeaderConvert extends ResponseHeaderConvert<Headers> {
    @Override
    public RealHeaders getResponseHeaders(Headers headers) throws IOException {
        RealHeaders realHeaders = new RealHeaders();

        // A null Headers or a null name set gives an empty RealHeaders instead of an exception,
        // and a null value list is skipped below.
        if (headers == null) {
            return realHeaders;
        }
        Set<String> names = headers.names();
        if (null == names) {
            return realHeaders;
        }
        for (String name : names) {
            List<String> values = headers.values(name);

            if (null == values) {
                continue;
            }
            for (String value : values) {
                realHeaders.addHeader(name, value);
            }
        }
        return realHeaders;
    }
}
