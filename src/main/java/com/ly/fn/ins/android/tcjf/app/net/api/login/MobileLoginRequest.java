package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

/**
 * 手机号登录
 */
public class MobileLoginRequest extends BaseRequest implements Serializable {
    /**手机号*/
    @SerializedName("mobile")
    public String mobile;
    /**密码*/
    @SerializedName("passWord")
    public String passWord;
}
