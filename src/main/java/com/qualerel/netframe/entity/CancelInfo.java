/*
 * Immutable pair of the canceled request's key and a description. GatewayClient fills it with the
 * request id and the HttpException message.
 */
package com.qualerel.netframe.entity;

/**
 * 取消详情
 */
public class CancelInfo {
    /**
     * 被取消请求的Key
     */
    private final String requestKey;
    /**
     * 取消说明，如 "Canceled before!"
     */
    private final String desc;

    public CancelInfo(String requestKey, String desc) {
        this.requestKey = requestKey;
        this.desc = desc;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public String getDesc() {
        return desc;
    }
}
