package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.e.EmptyResponse;

import java.io.Serializable;

/**
 * API结果对象
 */
public class ApiResult extends EmptyResponse implements Serializable {
    /**响应码*/
    @SerializedName("code")
    public String code;
    /**信息*/
    @SerializedName("message")
    public String message;
}
