package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.e.EmptyResponse;

import java.io.Serializable;

/**
 * 微信登录响应
 */
public class WechatLoginResponse extends EmptyResponse implements Serializable {
    /**响应码*/
    @SerializedName("code")
    public String code;
    /**信息*/
    @SerializedName("message")
    public String message;
    /**微信登录数据*/
    @SerializedName("data")
    public WechatLoginData data;
    /**当前时间*/
    @SerializedName("retTime")
    public String retTime;
}
