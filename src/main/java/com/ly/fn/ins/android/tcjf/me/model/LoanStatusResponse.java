/*
 * Response envelope that wraps a LoanStatusData payload under the data key, next to a string code
 * and message.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoanStatusResponse implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public LoanStatusData data;
}
