/*
 * Base for actions that need an Android Context: the event-based callback takes the event's
 * context and hands it to the abstract Context variant. Helpers read two optional control values
 * from the target's bundle, a request code and intent flags, stored as strings; they either peek
 * at a value or remove it after reading.
 */
package com.qualerel.urlroute.core.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualerel.urlroute.core.event.RouteEvent;
import com.qualerel.urlroute.core.route.RouteTarget;

public abstract class ContextAction implements Action {
    public static final String BRIDGE_REQUEST_CODE = "bridgeJumpCode";
    public static final String BRIDGE_INTENT_FLAG = "bridgeJumpFlag";

    @Override
    public void actEvent(RouteEvent event, RouteTarget target) {
        actEvent(event.getContext(), target);
    }

    public abstract void actEvent(Context context, RouteTarget target);

    public int removeRequestCode(RouteTarget route, int defaultValue) {
        Bundle bundle = route.getBundle();
        return getInteger(bundle, BRIDGE_REQUEST_CODE, defaultValue, true);
    }

    public int removeIntentFlag(RouteTarget route, int defaultValue) {
        Bundle bundle = route.getBundle();
        return getInteger(bundle, BRIDGE_INTENT_FLAG, defaultValue, true);
    }

    public int getRequestCode(RouteTarget route, int defaultValue) {
        Bundle bundle = route.getBundle();
        return getInteger(bundle, BRIDGE_REQUEST_CODE, defaultValue, false);
    }

    public int getIntentFlag(RouteTarget route, int defaultValue) {
        Bundle bundle = route.getBundle();
        return getInteger(bundle, BRIDGE_INTENT_FLAG, defaultValue, false);
    }

    /**
     * The bundle must be non-null. The value is read as a string and parsed: "12" gives 12, while
     * an absent key, empty text or "abc" keeps defaultValue. When remove is set, a present key is
     * dropped even if its value didn't parse.
     */
    private static int getInteger(Bundle bundle, String key, int defaultValue, boolean remove) {
        if (bundle.containsKey(key)) {
            String value = bundle.getString(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    defaultValue = Integer.parseInt(value);
                } catch (NumberFormatException ignore) {
                }
            }
            if (remove) {
                bundle.remove(key);
            }
        }
        return defaultValue;
    }

}
