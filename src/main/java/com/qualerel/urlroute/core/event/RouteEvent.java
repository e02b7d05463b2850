/*
 * Carries the Android Context of a route request plus optional arguments.
 */
package com.qualerel.urlroute.core.event;

import android.content.Context;

import com.qualerel.urlroute.validation.Validatable;

public class RouteEvent implements Validatable {
    private final Context context;
    private final Object[] args;

    /**
     * Returns null for a null context, so every event built here holds a context and passes
     * isValid.
     */
    public static RouteEvent create(Context context, Object... args) {
        return context != null ? new RouteEvent(context, args) : null;
    }

    private RouteEvent(Context context, Object... args) {
        this.context = context;
        this.args = args;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean isValid() {
        return context != null;
    }

}
