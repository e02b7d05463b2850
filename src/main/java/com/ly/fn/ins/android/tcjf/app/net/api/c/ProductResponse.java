/*
 * Gson-mapped response envelope with a code, a message and a HomeData payload read from the data
 * key.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductResponse implements Serializable {
    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public HomeData data;
}
