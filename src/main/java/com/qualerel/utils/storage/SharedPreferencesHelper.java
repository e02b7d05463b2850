package com.qualerel.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per preferences file. Writes (put, putString, remove) collect in one editor and
 * are stored by commit() or apply(); reads see only stored values.
 */
public class SharedPreferencesHelper {

    private static final Map<String, SharedPreferencesHelper> instances = new HashMap<>();

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private SharedPreferencesHelper(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized SharedPreferencesHelper getInstance(Context context, String name) {
        SharedPreferencesHelper helper = instances.get(name);
        if (helper == null) {
            helper = new SharedPreferencesHelper(context, name);
            instances.put(name, helper);
        }
        return helper;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Stores String, Boolean, Integer, Long and Float values; any other value is stored as its
     * toString(), and null removes the key.
     */
    public SharedPreferencesHelper put(String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        return this;
    }

    public SharedPreferencesHelper putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public SharedPreferencesHelper remove(String key) {
        editor.remove(key);
        return this;
    }

    public boolean commit() {
        return editor.commit();
    }

    public void apply() {
        editor.apply();
    }
}
