package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

/**
 * 修改密码
 */
public class PasswordChangeRequest extends BaseRequest implements Serializable {
    /**新的密码1*/
    @SerializedName("passWord1")
    public String passWord1;
    /**新的密码2*/
    @SerializedName("passWord2")
    public String passWord2;
}
