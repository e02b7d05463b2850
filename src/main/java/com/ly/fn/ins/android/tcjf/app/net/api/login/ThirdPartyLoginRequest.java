package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

/**
 * 第三方登录请求
 */
public class ThirdPartyLoginRequest extends BaseRequest implements Serializable {
    /**登录验证口令*/
    @SerializedName("loginVToken")
    public String loginVToken;
    /**同时提供unioid或者005时，用户验证用到的验证码*/
    @SerializedName("vcode")
    public String vcode;
    /**第三方授权的apptoken*/
    @SerializedName("thirdAuthToken")
    public String thirdAuthToken;
    /**第三方的union id*/
    @SerializedName("unionId")
    public String unionId;
    /**客户端提供的IMEI信息*/
    @SerializedName("IMEI")
    public String IMEI;
}
