package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.e.EmptyResponse;

/**
 * 用户信息结果对象
 */
public class UserInfoResult extends EmptyResponse {
    /**操作结果码*/
    @SerializedName("code")
    public String code;
    /**信息*/
    @SerializedName("message")
    public String message;
    /**返回时间*/
    @SerializedName("retTime")
    public String retTime;
    /**用户信息*/
    @SerializedName("data")
    public UserInfo data;
}
