/*
 * User call parameters: a mobile number, an open type and a forceLogin flag string.
 */
package com.ly.fn.ins.android.webview.entity.webUser;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class WebUserRequest extends H5CallParam {
    public String mobile;
    public String openType;
    public String forceLogin;

}
