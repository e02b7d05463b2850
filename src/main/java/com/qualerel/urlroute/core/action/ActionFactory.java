/*
 * Maps a fixed set of action type keys to Action classes and builds a new instance by reflection
 * on each request.
 */
package com.qualerel.urlroute.core.action;

import com.qualerel.urlroute.core.action.impl.ActivityFinishAction;
import com.qualerel.urlroute.core.action.impl.ActivityStartAction;
import com.qualerel.urlroute.core.action.impl.ManualHandlerAction;

import java.util.HashMap;

public class ActionFactory {
    private static final HashMap<String, Class<? extends Action>> actions = new HashMap<>();

    static {
        actions.put("activity_start", ActivityStartAction.class);
        actions.put("activity_finish", ActivityFinishAction.class);
        actions.put("manual_handler", ManualHandlerAction.class);
    }

    /**
     * Returns null both for an unknown key and when instantiation fails, because the exception is
     * swallowed; each call builds a new object through the class's no-arg constructor.
     */
    public static Action createAction(String actionType) {
        Class<? extends Action> actionClass = actions.get(actionType);
        Action action = null;
        if (actionClass != null) {
            try {
                action = actionClass.newInstance();
            } catch (Exception ignore) {
            }
        }
        return action;
    }
}
