package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 重置密码数据
 */
public class ResetPasswordData implements Serializable {
    /**返回的重置密码口令*/
    @SerializedName("resetToken")
    public String resetToken;
}
