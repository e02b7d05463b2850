package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 重定向数据
 */
public class RedirectData implements Serializable {
    /**重定向的URL*/
    @SerializedName("redirectUrl")
    public String redirectUrl;
}
