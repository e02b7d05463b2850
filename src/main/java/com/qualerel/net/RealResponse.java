/*
 * Status code, headers and fully read text of one HTTP response, plus a flag telling whether it
 * came from the cache.
 */
package com.qualerel.net;

/**
 * 一次HTTP响应：状态码、头和文本内容。字段都是普通值，可由缓存按JSON读写
 */
public class RealResponse {
    private int code;
    private RealHeaders headers;
    private Body body;
    /**
     * transient keeps the flag out of Java serialization and, by default, out of Gson, so it is
     * not stored with the response.
     */
    private transient boolean cacheFlag;

    /**
     * Leaves headers and body null for JSON binding; header() copes with null headers, but body()
     * may return null.
     */
    public RealResponse() {
    }

    /**
     * Null headers become an empty set and null content becomes "" inside Body.
     */
    public RealResponse(int code, RealHeaders headers, String content) {
        this.code = code;
        this.headers = headers == null ? new RealHeaders() : headers;
        this.body = new Body(content);
    }

    public int code() {
        return code;
    }

    /**
     * 名字不区分大小写；没有该头时为null
     */
    public String header(String name) {
        return headers == null ? null : headers.getHeader(name);
    }

    public Body body() {
        return body;
    }

    /**
     * 是否来自缓存
     */
    public boolean getCacheFlag() {
        return cacheFlag;
    }

    /**
     * The flag can only be raised; nothing resets it.
     */
    public void setCacheFlag() {
        cacheFlag = true;
    }

    /**
     * 响应体，内容已完整读出
     */
    public static class Body {
        private String content;

        public Body() {
        }

        public Body(String content) {
            this.content = content == null ? "" : content;
        }

        public String string() {
            return content;
        }
    }
}
