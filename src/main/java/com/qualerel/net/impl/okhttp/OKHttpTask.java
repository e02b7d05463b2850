/*
 * Implements HttpTask on the com.squareup.okhttp client. The setters configure one OkHttpClient
 * shared by every call on this task. executed converts the RealRequest into an OkHttp Request,
 * runs it synchronously, and reads the headers and body into a RealResponse. It then closes the
 * body. Failures become HttpException codes: -1 for a null request or a URL or header that OkHttp
 * rejects, ERROR_CODE_TIMEOUT for socket timeouts, and ERROR_CODE_IO for other I/O errors.
 */
package com.qualerel.net.impl.okhttp;

import com.qualerel.net.HttpTask;
import com.qualerel.net.RealHeaders;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.net.impl.okhttp.convert.OKHttpRequestHeaderConvert;
import com.qualerel.net.impl.okhttp.convert.OKHttpResponseHeaderConvert;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpTask 的 OkHttp 实现，头通过两个转换器进出
 */
public class OKHttpTask implements HttpTask {
    /**
     * 连接超时、读取超时
     */
    public static final int ERROR_CODE_TIMEOUT = -2;
    /**
     * 其他读写错误
     */
    public static final int ERROR_CODE_IO = -3;

    /**
     * One client per task: a setter call affects every later executed call on this instance.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void setConnectTimeout(long timeout, TimeUnit unit) {
        client.setConnectTimeout(timeout, unit);
    }

    @Override
    public void setReadTimeout(long timeout, TimeUnit unit) {
        client.setReadTimeout(timeout, unit);
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier verifier) {
        client.setHostnameVerifier(verifier);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory factory) {
        client.setSslSocketFactory(factory);
    }

    @Override
    public RealResponse executed(RealRequest request) throws HttpException {
        // Code -1 marks bad input caught before any network traffic.
        if (request == null || request.url() == null) {
            throw new HttpException(-1, "Request or url is null");
        }
        Request.Builder builder = new Request.Builder();
        // Request.Builder.url throws IllegalArgumentException for a malformed URL, and header
        // conversion may too; both are reported as -1.
        try {
            builder.url(request.url());
            if (request.headers() != null) {
                builder.headers(new OKHttpRequestHeaderConvert().getRequestHeaders(request.headers()));
            }
        } catch (IllegalArgumentException e) {
            throw new HttpException(-1, e.getMessage());
        }
        // Any method other than exactly "POST" is sent as GET, and any body is ignored.
        if ("POST".equals(request.method())) {
            String contentType = request.body() != null ? request.body().contentType() : null;
            String content = request.body() != null ? request.body().string() : "";
            // With no content type the media type is plain "application/json". Otherwise the
            // charset is appended; for example, "text/plain" becomes "text/plain; charset=utf-8".
            builder.post(RequestBody.create(MediaType.parse(contentType == null ? "application/json" : contentType + "; charset=utf-8"), content));
        } else {
            builder.get();
        }

        Response response = null;
        try {
            // Blocks the calling thread until the response headers arrive or a timeout fires.
            response = client.newCall(builder.build()).execute();
            // An IOException from the response header converter is also reported as ERROR_CODE_IO.
            RealHeaders headers = new OKHttpResponseHeaderConvert().getResponseHeaders(response.headers());
            // string() reads the whole body into memory before the finally block closes it.
            String content = response.body() != null ? response.body().string() : "";
            return new RealResponse(response.code(), headers, content);
        } catch (SocketTimeoutException e) {
            throw new HttpException(ERROR_CODE_TIMEOUT, "Timeout: " + e.getMessage());
        } catch (IOException e) {
            // The message starts with the exception class, e.g. "UnknownHostException: " followed
            // by the cause text.
            throw new HttpException(ERROR_CODE_IO, e.getClass().getSimpleName() + ": " + e.getMessage());
        } finally {
            // Runs on every path after execute returned, so the connection is released even when
            // reading fails. A close error is swallowed so it cannot replace the result or the
            // HttpException.
            if (response != null && response.body() != null) {
                try {
                    response.body().close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
