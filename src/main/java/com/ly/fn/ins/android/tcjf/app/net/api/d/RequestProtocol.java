/*
 * Protocol header for an API call holding the function code, the calling platform and the user id;
 * ApiRequest fills the code and user id from its ApiSpec and the session.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.d;

/**
 * 请求发送协议类
 */
public class RequestProtocol {
    private String functionCode = ""; //服务命令
    /**
     * Fixed platform tag by default; userId starts null until it is set.
     */
    private String fromPlatform = "jfapp_android";
    private String userId;

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getFromPlatform() {
        return fromPlatform;
    }

    public void setFromPlatform(String fromPlatform) {
        this.fromPlatform = fromPlatform;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
