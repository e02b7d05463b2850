/*
 * Gson-mapped response envelope with a code and message string and an UnreadMessageData payload
 * under the data key.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnreadMessageResponse implements Serializable {
    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public UnreadMessageData data;
}
