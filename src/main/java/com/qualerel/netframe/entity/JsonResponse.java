/*
 * Wraps a raw response whose body is JSON, reading the body text once and deriving a pre-parsed
 * body and a header from it through two abstract hooks that subclasses supply. The getRsp*
 * accessors and isBizSuccess read only that parsed header, giving empty strings or false when the
 * subclass produced none.
 */
package com.qualerel.netframe.entity;

import android.text.TextUtils;

import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.NetRequest;

/**
 * 返回JSON格式数据
 */
public abstract class JsonResponse {
    /**
     * Header 返回
     */
    private final ResponseContent.Header mResponseHeader;
    /**
     * 当前 body 数据
     */
    private final Object mResponseBody;
    /**
     * 当前 请求后返回的原始数据
     */
    private final String mResponseString;

    private final RealResponse mRealResponse;

    public JsonResponse(NetRequest request, RealResponse rsp) throws HttpException {
        // Must be assigned first, because getResponseBody on the next lines passes mRealResponse
        // to the abstract getResponseContent.
        mRealResponse = rsp;
        // The body text is read once here and kept, and getResponseContent() returns this stored
        // copy.
        mResponseString = rsp.body().string();
        // Both abstract hooks run inside this constructor, so a subclass's own field initializers
        // have not yet run when its overrides execute.
        mResponseBody = getResponseBody(request.getResponseType());
        mResponseHeader = getResponseHeader(mRealResponse);
    }

    /**
     * 返回响应代码
     *
     * @return the rsp code
     */
    public String getRspCode() {
        return mResponseHeader != null ? mResponseHeader.getRspCode() : "";
    }

    /**
     * 返回响应类型
     *
     * @return the rsp type
     */
    public String getRspType() {
        return mResponseHeader != null ? mResponseHeader.getRspType() : "";
    }

    /**
     * 返回错误描述
     *
     * @return the error message
     */
    public String getRspDesc() {
        return mResponseHeader != null ? mResponseHeader.getRspDesc() : "";
    }

    /**
     * 获取服务器响应时间
     */
    public String getRspTime() {
        return mResponseHeader != null ? mResponseHeader.getRspTime() : "";
    }

    /**
     * 返回构造时按请求的响应类型预解析的body
     *
     * @param <T>  the type parameter
     * @return the body
     * @see #getResponseContent()
     */
    public <T> T getPreParseResponseBody() {
        return (T) mResponseBody;
    }

    /**
     * 返回响应头
     *
     * @return the header
     */
    public ResponseContent.Header getHeader() {
        return mResponseHeader;
    }

    /**
     * 是否来自缓存
     *
     * @return the boolean
     */
    public boolean isFromCache() {
        return mRealResponse.getCacheFlag();
    }

    /**
     * 返回JSON格式的字符串
     *
     * @return the json response
     */
    public String getResponseContent() {
        return mResponseString;
    }

    /**
     * Delegates to the subclass's getResponseContent and unwraps the body, giving null when the
     * subclass returns no content.
     */
    public <T> T getResponseBody(Class<T> responseClass) {
        ResponseContent<T> responseContent = getResponseContent(mRealResponse, responseClass);
        return responseContent != null ? responseContent.getBody() : null;
    }

    @Deprecated
    public abstract <T> ResponseContent<T> getResponseContent(RealResponse rsp, Class<T> responseBodyClass);

    public abstract ResponseContent.Header getResponseHeader(RealResponse rsp) throws HttpException;

    /**
     * 业务行为是否成功；
     *
     * @return true: 业务行为成功
     */
    public boolean isBizSuccess() {
        // Success needs both values, type "0" and code "0000"; a missing header yields "" for each
        // and so false.
        return TextUtils.equals("0", getRspType())
                && TextUtils.equals("0000", getRspCode());
    }

}
