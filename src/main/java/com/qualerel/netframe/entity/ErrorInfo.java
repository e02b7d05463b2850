/*
 * Bundles an error code with a display message and a user-facing description derived from that
 * code, optionally keeping the HttpException it came from. Each constructor fills the description
 * through getErrDesc, so the description matches the code until setDesc replaces it.
 */
package com.qualerel.netframe.entity;

import com.qualerel.net.exception.HttpException;

/**
 * 错误详情
 */
public class ErrorInfo {
    /**
     * 错误码
     */
    private int code;
    /**
     * 错误类型
     */
    private int type;
    /**
     * 错误信息
     */
    private String msg;
    /**
     * 错误原因说明，按错误码给出的默认描述
     */
    private String desc;
    /**
     * HTTP请求异常信息
     */
    private HttpException err;

    /**
     * 构造
     *
     * @param code 错误码
     */
    public ErrorInfo(int code) {
        this(code, null);
    }

    /**
     * 构造
     *
     * @param code    错误码
     * @param message 异常信息
     */
    public ErrorInfo(int code, String message) {
        this.code = code;
        // A null message falls back to the code itself, e.g. code -2 with no message gives "Error
        // code : -2".
        this.msg = message == null ? "Error code : " + code : message;
        this.desc = getErrDesc(code);
    }

    /**
     * 构造
     *
     * @param e Http异常
     */
    public ErrorInfo(HttpException e) {
        // Only this constructor sets err, so err() returns null for objects built from a bare
        // code.
        this.err = e;
        this.code = e.getErrorCode();
        this.msg = e.getMessage();
        this.desc = getErrDesc(e.getErrorCode());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMessage(String message) {
        msg = message;
    }

    public HttpException err() {
        return err;
    }

    /**
     * Groups codes into four texts: -1, -30, -40 and -41 give the page-load failure text, -2 and
     * -3 the weak-network text, -50 the check-network-settings text and -51 the server text; every
     * other code, including 0 or a positive HTTP status, gets the no-response text.
     */
    private static String getErrDesc(int errorCode) {
        String errDesc = "";
        switch (errorCode) {
            case -1:
            case -30:
            case -40:
            case -41:
                errDesc = "页面加载失败";
                break;
            case -2:
            case -3:
                errDesc = "网络不给力，再试试";
                break;
            case -50:
                errDesc = "网络连接失败，请检查一下网络设置";
                break;
            case -51:
                errDesc = "服务器偷懒了，先去其他页面逛逛吧";
                break;
            default:
                errDesc = "服务器暂无响应，请稍后再试";
                break;
        }
        return errDesc;
    }
}
