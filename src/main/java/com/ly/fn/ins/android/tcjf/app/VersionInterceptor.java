/*
 * Compares the minimum SDK level given by value() with the device's SDK_INT, returning -1 when the
 * device is older and 0 otherwise.
 */
package com.ly.fn.ins.android.tcjf.app;

import android.os.Build;

import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;
import com.ly.fn.ins.android.utils.urlroute.core.interceptor.Interceptor;
import com.ly.fn.ins.android.utils.urlroute.core.request.Request;
import com.qualerel.utils.string.NumberParseUtils;

/**
 * 系统版本检测
 */

public class VersionInterceptor extends Interceptor {

    @Override
    public int intercept(Request request, RouteRequest routeRequest) {
        // A value that cannot be parsed becomes -1, which is below any SDK_INT, so the result is
        // 0. A value of 23 on SDK 21 returns -1.
        int sdkVersion = NumberParseUtils.parseIntOrDefault(value(), -1);
        int systemVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > systemVersion) return -1;
        return 0;
    }
}
