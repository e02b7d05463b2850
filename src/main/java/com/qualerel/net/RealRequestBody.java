/*
 * Immutable pair of content type and text content, made only through create. create replaces null
 * content with the empty string, while the content type may stay null.
 */
package com.qualerel.net;

/**
 * 请求体：内容类型和文本内容
 */
public class RealRequestBody {
    private final String contentType;
    private final String content;

    private RealRequestBody(String contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RealRequestBody create(String contentType, String content) {
        return new RealRequestBody(contentType, content == null ? "" : content);
    }

    public String contentType() {
        return contentType;
    }

    public String string() {
        return content;
    }
}
