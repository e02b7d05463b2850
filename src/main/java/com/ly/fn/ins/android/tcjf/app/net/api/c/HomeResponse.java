/*
 * Reply with a string code and message, whose "data" key holds a HomeFloat, not a HomeData.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeResponse implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public HomeFloat data;
}
