/*
 * Implemented by the screen that hosts the web page. It exposes that screen's WebView, title bar,
 * activity, JavaScript callback handler and pay handler to the bridge handlers.
 */
package com.ly.fn.ins.android.webview.bridge2;

import android.webkit.WebView;

import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.views.AppTitleView;

/**
 * 访问wap的host接口
 *
 */

public interface WebappHost {
    WebView getWebView();

    AppTitleView getWebViewTitleLayout();

    JFBasicActivity getWebappActivity();

    JsCaller getWebviewCallBackHandler();

    WxPayHandler getWxPayTools();
}
