/*
 * Event call result holding the event name and its result string.
 */
package com.ly.fn.ins.android.webview.entity.event;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

/**
 * event请求返回的基类
 */

public class EventResponse extends H5CallParam {
    public String event;
    public String result;
}
