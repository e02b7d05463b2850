/*
 * Serializable user response pairing a UserInfo with a status string.
 */
package com.ly.fn.ins.android.webview.entity.webUser;

import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo;

import java.io.Serializable;

public class WebUserResponse implements Serializable {
    public UserInfo userInfo;
    public String status;
}
