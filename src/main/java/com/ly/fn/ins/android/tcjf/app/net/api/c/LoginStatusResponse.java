/*
 * Gson-mapped response envelope pairing a code and message string with LoginStatusData, which
 * stays null when the data key is missing.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginStatusResponse implements Serializable {
    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public LoginStatusData data;
}
