/*
 * Delegates to an Action class named by the target's action target, built by reflection on each
 * event.
 */
package com.qualerel.urlroute.core.action.impl;

import com.qualerel.urlroute.core.action.Action;
import com.qualerel.urlroute.core.event.RouteEvent;
import com.qualerel.urlroute.core.route.RouteTarget;

public final class ManualHandlerAction implements Action {

    @Override
    public void actEvent(RouteEvent event, RouteTarget target) {
        Action action = targetAction(target.getActionTarget());
        if (action == null) {
            return;
        }
        action.actEvent(event, target);
    }

    /**
     * Any failure (an unknown or null name, no usable no-arg constructor, a class that isn't an
     * Action) returns null, so the event is silently dropped.
     */
    private Action targetAction(String fullName) {
        try {
            Class<?> clazz = Class.forName(fullName);
            return (Action) clazz.newInstance();
        } catch (Exception ignore) {
        }
        return null;
    }
}
