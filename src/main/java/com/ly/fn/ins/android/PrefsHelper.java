/*
 * Wraps SharedPreferences access by file name. Each call opens the named file in MODE_PRIVATE, so
 * a caller must pass the same prefsName to read back what it wrote.
 */
package com.ly.fn.ins.android;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String prefsName, String key, String dftVal) {
        return getPrefs(context, prefsName).getString(key, dftVal);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        // commit() writes synchronously, so the write is finished before putString returns;
        // putBoolean works the same way.
        getPrefs(context, prefsName).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String prefsName, String key, boolean dftVal) {
        return getPrefs(context, prefsName).getBoolean(key, dftVal);
    }

    public static void putBoolean(Context context, String prefsName, String key, boolean value) {
        getPrefs(context, prefsName).edit().putBoolean(key, value).commit();
    }
}
