package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

/**
 * 发送短信验证码
 */
public class SendVerifyCodeRequest extends BaseRequest implements Serializable {
    /**手机号*/
    @SerializedName("mobile")
    public String mobile;
    /**使用业务说明 005：第三方登录手机号验证；006：密码重置	*/
    @SerializedName("sendType")
    public String sendType;
    /**第三方unionid*/
    @SerializedName("unionId")
    public String unionId;
}
