/*
 * Process-wide singleton over one private SharedPreferences file named after the app's package.
 * Each write uses its own editor and commit, and every read and write locks on the preferences
 * object. Objects are stored as JSON text under a string key and read back by class.
 */
package com.norvovo.jfapplib.misc.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.misc.JsonUtils;

@NBSInstrumented
public class AppPreferences {

    /**
     * Static, but assigned in the constructor, so it is set only once getInstance has built the
     * singleton.
     */
    private static SharedPreferences preferences;
    private static AppPreferences instance;

    private AppPreferences() {
        AppMain app = AppMain.getInstance();
        preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so threads racing on first use build one instance and open the file once.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * 增
     */
    public void putString(String name, String value) {
        // Writes with a null or empty name are skipped; the getters apply no such check.
        if (TextUtils.isEmpty(name))
            return;
        synchronized (preferences) {
            // commit writes synchronously before returning, so the calling thread waits for the
            // disk write; its boolean result is not used.
            preferences.edit().putString(name, value).commit();
        }
    }

    public String getString(String name, String defaultValue) {
        synchronized (preferences) {
            return preferences.getString(name, defaultValue);
        }
    }

    /**
     * 取数据
     */
    public String getString(String name) {
        // A missing key gives the empty string, which getObject treats as no value.
        return getString(name, "");
    }

    /**
     * 增
     */
    public void putBoolean(String name, boolean value) {
        if (TextUtils.isEmpty(name))
            return;
        synchronized (preferences) {
            preferences.edit().putBoolean(name, value).commit();
        }
    }

    /**
     * 取数据
     */
    public Boolean getBoolean(String name, boolean defaultVal) {
        synchronized (preferences) {
            return preferences.getBoolean(name, defaultVal);
        }
    }

    public void putInt(String name, int value) {
        if (TextUtils.isEmpty(name))
            return;
        synchronized (preferences) {
            preferences.edit().putInt(name, value).commit();
        }
    }

    public int getInt(String name, int defaultVal) {
        synchronized (preferences) {
            return preferences.getInt(name, defaultVal);
        }
    }

    public void putLong(String name, long value) {
        if (TextUtils.isEmpty(name))
            return;
        synchronized (preferences) {
            preferences.edit().putLong(name, value).commit();
        }
    }

    public long getLong(String name, long defaultVal) {
        synchronized (preferences) {
            return preferences.getLong(name, defaultVal);
        }
    }

    public void putObject(String name, Object obj) {
        putString(name, JsonUtils.toJson(obj));
    }

    /**
     * A missing key and a stored empty string both give null without parsing.
     */
    public <T> T getObject(String name, Class<T> c) {
        String obj = getString(name);
        return TextUtils.isEmpty(obj) ? null : JsonUtils.fromJson(obj, c);
    }

    /**
     * Unlike the put methods, this does not skip an empty name.
     */
    public void remove(String name) {
        synchronized (preferences) {
            preferences.edit().remove(name).commit();
        }
    }

}
