package com.qualerel.cache;

import android.util.Log;

/**
 * Logs messages when enabled
 */
public class Logger {

    public static boolean enabled = false;

    /**
     * log messages when logging is enabled
     *
     * @param tag tag
     * @param msg message
     */
    public static void log(String tag, String msg, Object... objects) {
        // The message is formatted only when logging is enabled, so calls made while it is off
        // skip String.format.
        if (enabled) {
            Log.println(Log.ASSERT, tag, String.format(msg, objects));
        }

    }

}
