/*
 * Call listener that ApiRequestHandler hands to each network call. It receives log events and
 * ignores them, and it keeps the context it was given.
 */
package com.ly.fn.ins.android.webview.bridge2;

import android.content.Context;

import com.qualerel.netframe.trace.CallListener;
import com.qualerel.netframe.trace.CallLogger;

public class WebRequestCallback extends CallListener {
    private Context context;

    public WebRequestCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onLog(CallLogger callLogger) {
        // 无需处理
    }
}
