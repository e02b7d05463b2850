/*
 * Thin gate over android.util.Log: each method forwards to the matching Log level with the
 * caller's tag, but only while enabled is true.
 */
package com.qualerel.utils;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LogUtils {
    // 默认的tag
    private static String tag = "TC_Logcat";

    /**
     * Starts false, so nothing is logged unless it is set to true.
     */
    private static boolean enabled;

    public static void info(String tag, String msg) {
        if (enabled)
            Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled)
            Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        if (enabled)
            Log.e(tag, msg, e);
    }

    public static void warn(String tag, String msg) {
        if (enabled)
            Log.w(tag, msg);
    }

    /**
     * This overload logs only the throwable, with no message.
     */
    public static void warn(String tag, Throwable e) {
        if (enabled)
            Log.w(tag, e);
    }

    public static void warn(String tag, String msg, Throwable e) {
        if (enabled)
            Log.w(tag, msg, e);
    }

    public static void debug(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

}
