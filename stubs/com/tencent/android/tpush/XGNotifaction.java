// Stand-in for Tencent XG push (Xinge) 3.x, which no package registry serves.
// An arriving notification message, handed to the app's XGPushNotifactionCallback. doNotify() posts it in the
// status bar; tapping it opens the app's launcher activity with the click on its intent (see
// XGPushManager.onActivityStarted), and the receiver hears onNotifactionShowedResult.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class XGNotifaction {

    static final String CHANNEL_ID = "tpush_standin";

    private final Context context;
    private final int id;
    private final String title;
    private final String content;
    private final String customContent;

    XGNotifaction(Context context, int id, String title, String content, String customContent) {
        this.context = context.getApplicationContext();
        this.id = id;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public boolean doNotify() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.putExtra(XGPushManager.EXTRA_CLICKED, true);
            launch.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, flags));
        }
        manager.notify(id, builder.build());
        XGPushBaseReceiver.deliver(context, XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.TYPE_SHOWED, null);
        return true;
    }
}
