package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

/**
 * 微信登录
 */
public class WechatLoginRequest extends BaseRequest implements Serializable {
    /**登录类型*/
    @SerializedName("loginType")
    public String loginType;
    /**微信授权码*/
    @SerializedName("wechatCode")
    public String wechatCode;
}
