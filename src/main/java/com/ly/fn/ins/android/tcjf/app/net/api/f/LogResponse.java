/*
 * Gson-mapped log reply carrying just a code and a message; it extends the field-less
 * EmptyResponse and, unlike BaseResponse, has no server time.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.f;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.e.EmptyResponse;

import java.io.Serializable;

public class LogResponse extends EmptyResponse implements Serializable{
    /**
     * 错误码，代表一次请求的结果状态。
     */
    @SerializedName("code")
    public String code;

    /**
     * 返回的消息。
     */
    @SerializedName("message")
    public String message;



}
