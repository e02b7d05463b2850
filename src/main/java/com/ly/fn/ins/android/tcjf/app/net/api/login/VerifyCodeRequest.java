package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

/**
 * 验证短信验证码
 */
public class VerifyCodeRequest extends BaseRequest implements Serializable {
    /**使用业务说明 007：密码设置；008：密码登录*/
    @SerializedName("sendType")
    public String sendType;
    /**手机号*/
    @SerializedName("mobile")
    public String mobile;
    /**第三方unionid。与mobile二选一*/
    @SerializedName("unionId")
    public String unionId;
}
