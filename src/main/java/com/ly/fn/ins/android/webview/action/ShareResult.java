/*
 * Lists the share outcomes sent to the page, each pairing the status code for ShareStatus.status
 * with its description.
 */
package com.ly.fn.ins.android.webview.action;

/**
 * Description: 分享结果
 */

public enum ShareResult {
    _success("0", "分享成功"),
    _cancel("1", "取消分享"),
    _authDenied("2","操作被拒绝"),
    _other("3","其他");

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    private String status;
    private String desc;

    ShareResult(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }
}
