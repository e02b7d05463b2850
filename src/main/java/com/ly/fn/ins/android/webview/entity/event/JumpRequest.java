/*
 * Jump call parameters: a target URL and an open parameters string.
 */
package com.ly.fn.ins.android.webview.entity.event;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class JumpRequest extends H5CallParam {
    public String jumpUrl;
    public String openParams;
}
