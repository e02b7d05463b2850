/*
 * Reads app-level facts: the device identifier from the library's DeviceInfo, and this package's
 * version name and code through one shared PackageManager lookup that yields null on failure. It
 * also puts an https prefix on URLs that have no scheme.
 */
package com.ly.fn.ins.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.norvovo.jfapplib.device.DeviceInfo;

/**
 * App-level helpers: device identifier, version of an installed package and URL scheme.
 */
public class AppUtils {

    /**
     * 设备标识符（请求体、公共头、埋点共用）
     */
    public static String getDeviceIdentifier() {
        return DeviceInfo.getDeviceId();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup or a missing version name gives an empty string, never null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any lookup failure is swallowed so that both callers fall back to their defaults.
            return null;
        }
    }

    /**
     * 给没有协议头的地址（如 "//host/path" 或 "host/path"）补上 https 协议
     */
    public static String applyScheme(String url) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(url)) return url;
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        if (url.startsWith("//")) return "https:" + url;
        return "https://" + url;
    }
}
