/*
 * Opens a push message's openUrl in the app's web view activity over the given activity; a message
 * without a URL does nothing.
 */
package com.ly.fn.ins.android.xgpush;

import android.app.Activity;
import android.text.TextUtils;

import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.xgpush.model.PushMessage;

public class PushWebLauncher {

    public static void openWebPage(Activity topActivity, PushMessage pushMessage) {
        String url = pushMessage.getOpenUrl();
        if(TextUtils.isEmpty(url)){
            return;
        }
        JFWebviewActivity.launchJFWebviewActivity(topActivity, url);
    }
}
