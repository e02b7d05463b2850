/*
 * Single entry point for opening a scanned link; it forwards the activity and URL to the in-app
 * web view screen.
 */
package com.ly.fn.ins.android.webview.qrcode;

import android.app.Activity;

import com.ly.fn.ins.android.webview.JFWebviewActivity;

public class QRCodeWebLauncher {

    public static void openWebPage(Activity act, String url) {
        JFWebviewActivity.launchJFWebviewActivity(act, url);
    }
}
