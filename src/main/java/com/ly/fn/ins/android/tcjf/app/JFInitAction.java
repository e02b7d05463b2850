/*
 * A route action that logs its call, then runs AppInitializer.init only when the given context is
 * the Application; for any other context it does nothing.
 */
package com.ly.fn.ins.android.tcjf.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ly.fn.ins.android.utils.urlroute.core.action.ContextAction;
import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;

public class JFInitAction extends ContextAction {
    @Override
    public void actEvent(Context context, RouteRequest routeRequest) {
        Log.e("JFInitAction", "JFInitAction");
        if (context instanceof Application) {
            AppInitializer.init(((Application) context));
        }
    }
}
