/*
 * Persists the state that decides when the app should query for updates: a need-check flag, the
 * time the flag was last turned off, and the version name recorded at that moment.
 * setVersionCheckNeeded(false) stamps both the time and the version. shouldCheckVersion reads all
 * three, and the stored flag is overridden by an elapsed interval or by a changed installed
 * version.
 */
package com.ly.fn.ins.android.utils.upgrade;

import com.norvovo.jfapplib.config.AppConfig;
import com.norvovo.jfapplib.device.DeviceInfoCache;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;

/**
 *版本信息相关的设置信息
 */

public class VersionCheckPrefs {

    // 版本检测周期
    private final static long CHECK_INTERVAL = AppConfig.checkVersionTime;

    // 判断 是否需要检测版本
    public static boolean isVersionCheckNeeded() {
        // Defaults to true, so on a fresh install shouldCheckVersion returns true on its first
        // call.
        return AppPreferences.getInstance().getBoolean("app_need_version_check", true);
    }

    // 设置 是否需要检测版本
    public static void setVersionCheckNeeded(boolean needed) {
        // Only turning the flag off records the time and version; turning it on leaves the old
        // stamps in place.
        if (!needed) {
            setPreVersionCheckTime(System.currentTimeMillis());
            setVersionCheckVersion(DeviceInfoCache.appVersionName);
        }
        AppPreferences.getInstance().putBoolean("app_need_version_check", needed);
    }

    // 获取上次检测更新时间
    public static long getPreVersionCheckTime() {
        // Defaults to 0 when never set, so the elapsed-time test in shouldCheckVersion passes for
        // any interval up to the current epoch time.
        return AppPreferences.getInstance().getLong("app_pre_version_check_time", 0L);
    }

    // 设置本次检测更新时间
    public static void setPreVersionCheckTime(long time) {
        AppPreferences.getInstance().putLong("app_pre_version_check_time", time);
    }

    // 获取当前更新版本
    public static String getVersionCheckVersion() {
        return AppPreferences.getInstance().getString("app_version_check_ver", "");
    }

    // 设置当前更新版本
    public static void setVersionCheckVersion(String v) {
        AppPreferences.getInstance().putString("app_version_check_ver", v);
    }

    // 是否需要版本检测
    public static boolean shouldCheckVersion() {
        // 是否需要升级检测
        boolean needCheck = VersionCheckPrefs.isVersionCheckNeeded();
        // 是否当前版本号一致
        String appVersion = VersionCheckPrefs.getVersionCheckVersion();
        long preVersionCheckTime = VersionCheckPrefs.getPreVersionCheckTime();
        // Both times come from System.currentTimeMillis, so CHECK_INTERVAL is compared in
        // milliseconds.
        long currentTime = System.currentTimeMillis();
        // 时间间隔大于规定时间，则检测
        if (currentTime - preVersionCheckTime >= CHECK_INTERVAL) {
            needCheck = true;
        }
        // 版本号不一致进行检查
        if (!needCheck && !DeviceInfoCache.appVersionName.equals(appVersion)) {
            // The new version name is written here, so a given version change forces only one
            // check. The flag is left unchanged, so the next call depends on the interval again.
            VersionCheckPrefs.setVersionCheckVersion(DeviceInfoCache.appVersionName);
            needCheck = true;
        }
        return needCheck;
    }
}
