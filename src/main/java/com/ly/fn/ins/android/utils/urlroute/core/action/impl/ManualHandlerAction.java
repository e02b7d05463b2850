/*
 * Hands a route to a custom Action whose fully qualified class name is the route's action target,
 * creating a new instance by reflection on every call.
 */
package com.ly.fn.ins.android.utils.urlroute.core.action.impl;

import com.ly.fn.ins.android.utils.urlroute.core.action.Action;
import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;
import com.ly.fn.ins.android.utils.urlroute.core.request.Request;

/**
 * 处理外部路由事件
 */
public final class ManualHandlerAction implements Action {

    @Override
    public void actEvent(Request request, RouteRequest requestUrl) {
        Action action = targetAction(requestUrl.getClassName());
        if (action != null) {
            action.actEvent(request, requestUrl);
        }
    }

    private Action targetAction(String name) {
        try {
            Class<?> target = Class.forName(name);
            // Any failure returns null, and actEvent then does nothing: a null or missing class
            // name, no public no-arg constructor, or a class that is not an Action.
            return (Action) target.newInstance();
        } catch (Exception e) {
            //ignore not found class exception
        }
        return null;
    }
}
