/*
 * Reports whether an activity can no longer be used, treating a finishing or destroyed activity as
 * gone.
 */
package com.qualerel.pay.device;

import android.app.Activity;
import android.os.Build;

/**
 * Common utilities for activities
 */
public class ActivityUtils {

    /**
     * Finishing Or Destroyed
     */
    public static boolean isActivityGone(Activity activity) {
        // A null activity yields false, not true.
        return null != activity && (activity.isFinishing() || isDestroyedSafe(activity));
    }

    private static boolean isDestroyedSafe(Activity activity) {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); on older devices only
        // isFinishing can mark the activity gone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            return false;
        else
            return activity.isDestroyed();
    }
}
