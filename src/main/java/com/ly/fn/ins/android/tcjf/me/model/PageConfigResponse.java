/*
 * Envelope for the page configuration reply: a string code and message, retTime, and the
 * PageConfigData payload under data.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageConfigResponse implements Serializable {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("retTime")
    public String retTime;
    @SerializedName("data")
    public PageConfigData data;
}
