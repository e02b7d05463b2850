/*
 * Hooks the network framework's call events to warn the user when offline and to write debug logs
 * of each request and response. Both hooks call the superclass first and then log a marker line.
 * When the request or response is present, they also log its details.
 */
package com.ly.fn.ins.android.tcjf.app.net.interceptor;

import android.content.Context;

import com.ly.fn.ins.android.utils.Logger;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.DialogUtils;
import com.norvovo.jfapplib.net.NetworkMonitor;
import com.qualerel.netframe.trace.CallListener;
import com.qualerel.netframe.trace.CallLogger;

public class RequestLogger extends CallListener {

    private final Context context;

    public RequestLogger(Context context) {
        this.context = context;
    }

    @Override
    public void beforeRequest(CallLogger logger) {
        super.beforeRequest(logger);

        // Only shows a toast saying the network is not connected; the request is not stopped here.
        if (!NetworkMonitor.isNetworkConnected()) {
            DialogUtils.showToast("网络未连接");
        }

        Logger.log("JFRequestFlowHandler", "========== 请求之前 ========");
        if (logger.request() != null) {
            AppUtils.logDebug(new StringBuffer()
                    .append("url: ").append(logger.request().url() + "\n")
                    .append("method: ").append(logger.request().method() + "\n")
                    .append("request body: ").append(logger.request().body().string())
                    .toString()
            );
        }
    }

    @Override
    public void afterResponse(CallLogger logger) {
        super.afterResponse(logger);

        Logger.log("JFRequestFlowHandler", "======== 请求之后 ========");
        // If either null check fails, the detailed log is skipped, but the marker line above is
        // still written.
        if (logger != null && logger.response() != null) {
            AppUtils.logDebug(new StringBuffer()
                    .append("code: ").append(logger.response().code() + "\n")
                    .append("response body: ").append(logger.response().body().string())
                    .toString()
            );
        }
    }

}
