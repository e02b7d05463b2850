/*
 * Holds a web app host and an interface type, and exposes pick_date and pick_datetime to page
 * scripts through @JavascriptInterface, each receiving the page's raw content string.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.webkit.JavascriptInterface;

import com.ly.fn.ins.android.webview.bridge2.WebappHost;

public class DatePickerBridge {

    /** web view host*/
    private WebappHost webViewHost;

    /** Js interface name like _tc*/
    private BridgeTypes.JsInterface interfaceType;

    public DatePickerBridge(WebappHost webViewHost, BridgeTypes.JsInterface type) {
        super();
        this.webViewHost = webViewHost;
        this.interfaceType = type;
    }

    @JavascriptInterface
    public void pick_date(String content) {
    }

    @JavascriptInterface
    public void pick_datetime(String content) {
    }
}
