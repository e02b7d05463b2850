/*
 * Small Android helpers for permission checks, system service lookup and activity lifecycle state.
 */
package com.qualerel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemUtils {

    /**
     * Checks the permission against the app's own package; a null context gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }

        final PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This lookup and the next two need a non-null context.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

    public static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static WifiManager getWifiManager(Context context) {
        if (context == null)
            return null;

        // Uses the application context, whatever context is passed in.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    // true when a non-null activity is finishing or already destroyed
    public static boolean isFinishingOrDestroyed(Activity activity) {
        if (activity == null)
            return false;

        if (activity.isFinishing() || isActivityDestroyed(activity)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Activity.isDestroyed exists from API 17; below that this reports false, so
     * isFinishingOrDestroyed relies on isFinishing alone.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : false;
    }
}
