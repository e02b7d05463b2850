/*
 * Callback payload: a target tag name, a data string, and an isStop flag held as a string.
 */
package com.ly.fn.ins.android.webview.entity.common;

public class CallbackParam {
    public String tagName;
    public String CBData;
    public String isStop;
}
