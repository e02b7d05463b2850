package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.e.EmptyResponse;

import java.io.Serializable;

/**
 * 重置密码响应
 */
public class ResetPasswordResponse extends EmptyResponse implements Serializable {
    /**响应码*/
    @SerializedName("code")
    public String code;
    /**信息*/
    @SerializedName("message")
    public String message;
    /**重置密码数据口令*/
    @SerializedName("data")
    public ResetPasswordData data;
    /**当前时间*/
    @SerializedName("retTime")
    public String retTime;
}
