/*
 * Starts the activity named by the route's action target and passes the route bundle as extras,
 * with an optional request code and intent flags read from that same bundle.
 */
package com.ly.fn.ins.android.utils.urlroute.core.action.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ly.fn.ins.android.utils.urlroute.core.action.ContextAction;
import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;

/**
 * 启动Activity
 */
public final class ActivityStartAction extends ContextAction {
    @Override
    public void actEvent(Context context, RouteRequest request) {
        Intent intent = new Intent();
        intent.setClassName(context, request.getClassName());

        Bundle bundle = request.getBundle();
        // Both values are removed from the bundle before it is copied into the intent, so they are
        // not passed on as extras; -1 means the key is absent or not a number.
        int requestCode = removeRequestCode(request, -1);
        int flags = removeIntentFlag(request, -1);
        if (flags != -1) {
            intent.addFlags(flags);
        }

        intent.putExtras(bundle);

        // Only an Activity can receive a result, and a code of -1 asks for none; other contexts
        // need FLAG_ACTIVITY_NEW_TASK and ignore the request code.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
