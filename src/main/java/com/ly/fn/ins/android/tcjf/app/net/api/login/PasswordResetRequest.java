package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

/**
 * 重置密码
 */
public class PasswordResetRequest extends BaseRequest implements Serializable {
    /**返回的重置密码口令*/
    @SerializedName("resetToken")
    public String resetToken;
    /**新的密码1*/
    @SerializedName("passWord1")
    public String passWord1;
    /**新的密码2*/
    @SerializedName("passWord2")
    public String passWord2;
    /**手机号*/
    @SerializedName("mobile")
    public String mobile;
}
