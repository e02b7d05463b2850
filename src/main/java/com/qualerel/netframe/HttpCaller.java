/*
 * Starts a request, returns its id, and lets callers cancel by that id.
 */
package com.qualerel.netframe;

/**
 * 定义Http请求，回传Request ID，回调返回结果
 */
public interface HttpCaller {
    String execute(NetRequest request, final NetCallback callback);

    void cancel(String requestId);
}
