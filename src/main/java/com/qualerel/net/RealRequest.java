/*
 * Request description built through Builder. The builder defaults to GET; post switches to POST
 * with a body, and get clears the body again. build may be called several times, and each request
 * gets its own copy of the builder's headers.
 */
package com.qualerel.net;

/**
 * 一次HTTP请求：url、方法、头和请求体；头可由拦截器继续添加
 */
public class RealRequest {
    private final String url;
    private final String method;
    private final RealHeaders headers;
    private final RealRequestBody body;

    private RealRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // A copy, so interceptors adding headers never change the spec's shared common headers.
        this.headers = new RealHeaders(builder.headers);
        this.body = builder.body;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public RealHeaders headers() {
        return headers;
    }

    /**
     * GET请求时为null
     */
    public RealRequestBody body() {
        return body;
    }

    public static class Builder {
        private String url;
        /**
         * A builder that never calls post or get sends GET with no body.
         */
        private String method = "GET";
        private RealHeaders headers;
        private RealRequestBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(RealHeaders headers) {
            this.headers = headers;
            return this;
        }

        /**
         * A null body is accepted here; OKHttpTask then posts empty content with the default JSON
         * type.
         */
        public Builder post(RealRequestBody body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public Builder get() {
            this.method = "GET";
            this.body = null;
            return this;
        }

        /**
         * The url is not checked here; a null url fails only when OKHttpTask executes the request.
         */
        public RealRequest build() {
            return new RealRequest(this);
        }
    }
}
