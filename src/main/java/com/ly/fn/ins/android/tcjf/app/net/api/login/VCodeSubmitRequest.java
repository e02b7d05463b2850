package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

/**
 * 校验验证码请求
 */
public class VCodeSubmitRequest extends BaseRequest implements Serializable {
    /**手机号*/
    @SerializedName("mobile")
    public String mobile;
    /**验证码*/
    @SerializedName("vCode")
    public String vCode;
    /**登录验证口令*/
    @SerializedName("loginVToken")
    public String loginVToken;
}
