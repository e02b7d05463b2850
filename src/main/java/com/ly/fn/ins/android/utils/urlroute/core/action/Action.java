/*
 * Declares the one step a route runs once it is resolved, given the caller's request and the
 * matched route.
 */
package com.ly.fn.ins.android.utils.urlroute.core.action;

import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;
import com.ly.fn.ins.android.utils.urlroute.core.request.Request;

/**
 * 路由事件的具体动作
 */
public interface Action {
    void actEvent(Request request, RouteRequest requestUrl);
}
