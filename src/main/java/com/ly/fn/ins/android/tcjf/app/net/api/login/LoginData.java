package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录数据
 */
public class LoginData implements Serializable {
    /**登录验证口令*/
    @SerializedName("loginVToken")
    public String loginVToken;
    /**第三方登录时，是否绑定手机号 false：未绑定手机号；true：已绑定手机号*/
    @SerializedName("bindFlag")
    public boolean bindFlag;
}
