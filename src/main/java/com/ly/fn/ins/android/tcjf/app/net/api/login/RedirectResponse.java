package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.e.EmptyResponse;

import java.io.Serializable;

/**
 * 重定向响应
 */
public class RedirectResponse extends EmptyResponse implements Serializable {
    /**响应码*/
    @SerializedName("code")
    public String code;
    /**信息*/
    @SerializedName("message")
    public String message;
    /**重定向数据*/
    @SerializedName("data")
    public RedirectData data;
}
