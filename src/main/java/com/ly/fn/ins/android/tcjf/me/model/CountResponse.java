/*
 * Response envelope with a string code and message beside a CountData payload under data, which
 * stays null if the reply omits it.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountResponse implements Serializable {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public CountData data;
}
