/*
 * Reply carrying code, message and retTime strings, mapped by Gson to same-named keys, plus
 * whatever EmptyResponse holds; absent keys leave these fields null.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.b;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.e.EmptyResponse;

import java.io.Serializable;

public class ResultResponse extends EmptyResponse implements Serializable{
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("retTime")
    public String retTime;
}
