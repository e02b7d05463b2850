/*
 * Finds the distribution channel string by scanning the installed APK's zip entries under META-INF
 * for one whose name starts with "channel". It reads that entry's text through
 * StorageUtils.readZipEntry and falls back to a fixed default when nothing is found. In debug
 * builds a value stored through setChannelName takes precedence over the APK, and isSpecialChannel
 * compares the resolved value against one fixed channel.
 */
package com.norvovo.jfapplib.misc;

import android.text.TextUtils;

import com.norvovo.jfapplib.app.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    private static final String metaInfDir = "META-INF" + File.separator;
    private static final String channelEntryPath = metaInfDir + "channel";

    /**
     * Empty means no override; getChannelName reads it only when AppUtils.isDebug() is true.
     */
    private static String channelName = "";

    /** 从APK中读取渠道号 */
    private static String readChannelFromApk(File apk) {
        String channel = null;
        if (apk == null || !apk.exists()) {
            return null;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apk);
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry)enumeration.nextElement();
                String entryName = zipEntry.getName();
                if (entryName == null || entryName.trim().length() == 0) {
                    continue;
                }
                if (!entryName.startsWith(metaInfDir)) {
                    continue;
                }
                // Strips the directory prefix so "META-INF/channel_x" becomes "channel_x"; any
                // name that then starts with "channel" matches, and the loop stops at the first
                // match in entry order.
                entryName = entryName.replace(metaInfDir, "");
                if (entryName.startsWith("channel")) {
                    channel = StorageUtils.readZipEntry(zipFile, zipEntry);
                    break;
                }
            }
        } catch (IOException e) {
            // Open or read failures are logged and leave channel null, which getChannelName turns
            // into the default.
            AppUtils.logException(e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    AppUtils.logException(e);
                }
            }
        }
        return channel;
    }

    /**
     * 获取渠道号
     *
     * @return 渠道号
     */
    public static String getChannelName() {
        // Nothing caches the APK result, so every call outside the debug override reopens and
        // scans the APK.
        String channel = null;
        if (AppUtils.isDebug() && !TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        // The APK is located through the app's source directory; an empty path skips reading
        // entirely.
        String dir = AppUtils.getSourceDir();
        if (!TextUtils.isEmpty(dir)) {
            File apk = new File(dir);
            channel = readChannelFromApk(apk);
        }
        // Covers both null from a missing file or failed open and the empty string that
        // readZipEntry returns on a read error.
        if (TextUtils.isEmpty(channel)) {
            channel = "601157295";
        }
        return channel;
    }

    /**
     * 判断是否为特定渠道
     */
    public static boolean isSpecialChannel() {
        return getChannelName().equals("616397895");
    }

    /**
     * 设置渠道号（仅在调试模式下生效）
     *
     * @param enabled 是否可用
     * @param name 渠道号
     */
    public static void setChannelName(boolean enabled, String name) {
        // A false flag or an empty name clears the override, so later lookups go back to the APK.
        if (!enabled || TextUtils.isEmpty(name)) {
            channelName = "";
        } else {
            channelName = name;
        }
    }
}
