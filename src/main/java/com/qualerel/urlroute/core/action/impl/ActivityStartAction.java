/*
 * Launches the activity named by the target's action target, with the route bundle as extras.
 */
package com.qualerel.urlroute.core.action.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualerel.urlroute.core.action.ContextAction;
import com.qualerel.urlroute.core.route.RouteTarget;

public final class ActivityStartAction extends ContextAction {
    @Override
    public void actEvent(Context context, RouteTarget route) {
        Intent intent = new Intent();
        intent.setClassName(context, route.getActionTarget());
        Bundle bundle = route.getBundle();
        // Removing the control keys keeps them out of the extras; -1 marks a value as absent.
        int requestCode = removeRequestCode(route, -1);
        int flags = removeIntentFlag(route, -1);
        if (flags != -1) {
            intent.addFlags(flags);
        }
        intent.putExtras(bundle);
        // An Activity starts it for a result (a -1 code asks for none); other contexts need
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
