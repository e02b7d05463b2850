/*
 * Tracking event parameters: event and resource ids, label, value, type, city, page name and
 * description, plus a category and action pair, all strings.
 */
package com.ly.fn.ins.android.webview.entity.common;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class TrackingEvent extends H5CallParam {
    public String eventId;
    public String resourceId;
    public String optLabel;
    public String optValue;
    public String eventType;
    public String rCity;
    public String type;
    public String pagename;
    public String desc;

    public String category;
    public String action;

}
