package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信登录数据
 */
public class WechatLoginData implements Serializable {
    /**登录验证口令*/
    @SerializedName("loginVToken")
    public String loginVToken;
    /**标识该用户是否已经绑定账号 false：未绑定；true：已绑定*/
    @SerializedName("bindFlag")
    public boolean bindFlag;
}
