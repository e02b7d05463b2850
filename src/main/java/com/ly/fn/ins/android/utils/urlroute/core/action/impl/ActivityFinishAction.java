package com.ly.fn.ins.android.utils.urlroute.core.action.impl;

import android.app.Activity;
import android.content.Context;

import com.ly.fn.ins.android.utils.urlroute.core.action.ContextAction;
import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;

/**
 * 关闭Activity
 */
public final class ActivityFinishAction extends ContextAction {
    @Override
    public void actEvent(Context context, RouteRequest request) {
        // Only an Activity context can be finished. Any other context is left as it is.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
