/*
 * Gson-mapped common response fields: the result code, the message and the server time, with
 * retTime left at 0 when that key is absent.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.e;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable{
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

    /**
     * 当前服务器的时间。
     */
    @SerializedName("retTime")
    public long retTime;
}
