/*
 * Reads whether this app's notifications are enabled and opens the system page for changing them,
 * in both cases using the application object from AppMain as the context.
 */
package com.norvovo.jfapplib.misc;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.norvovo.jfapplib.app.AppMain;

/**
 * 通知开关
 */
public class NotificationHelper {
    /**
     * 本应用的通知是否开启
     */
    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(AppMain.getInstance()).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页（8.0以下为应用详情页）
     */
    public static void openNotificationSettings() {
        AppMain context = AppMain.getInstance();
        Intent intent;
        // From Android 8.0 (API 26), the notification settings page takes the package name as an
        // extra; older versions fall back to the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        // The intent is started from the application context rather than an activity, and a
        // non-activity context needs NEW_TASK to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
