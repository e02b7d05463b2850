/*
 * Maps three fixed action-type strings to Action classes, and each call builds a fresh instance by
 * reflection.
 */
package com.ly.fn.ins.android.utils.urlroute.core.action;

import com.ly.fn.ins.android.utils.urlroute.core.action.impl.ActivityFinishAction;
import com.ly.fn.ins.android.utils.urlroute.core.action.impl.ActivityStartAction;
import com.ly.fn.ins.android.utils.urlroute.core.action.impl.ManualHandlerAction;

import java.util.HashMap;

/**
 * 路由动作工厂类，根据类型创建相应的动作类
 */
public class ActionFactory {

    /**
     * Filled once in the static block and only read afterwards, keyed by the type name that
     * createAction looks up.
     */
    private static final HashMap<String, Class<? extends Action>> actions = new HashMap<>();

    static {
        actions.put("activity_start", ActivityStartAction.class);
        actions.put("activity_finish", ActivityFinishAction.class);
        actions.put("manual_handler", ManualHandlerAction.class);
    }

    public static Action createAction(String actionType) {
        Class<? extends Action> clazz = actions.get(actionType);
        Action action = null;
        if (clazz != null) {
            try {
                // This needs a public no-argument constructor; any failure is swallowed, so an
                // unknown type and a failed construction both return null.
                action = clazz.newInstance();
            } catch (Exception e) {
                //ignore instantiation exception
            }
        }
        return action;
    }
}
