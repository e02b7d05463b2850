/*
 * Builds and updates a custom status-bar notification that shows APK download progress, all under
 * the fixed id 4097, which is also the channel id on Oreo and later. show() must run first,
 * because it creates the manager, notification and RemoteViews that updateProgress and cancel use.
 * To keep the custom text readable, it inflates the layout of a default notification and reads
 * that layout's text color. It picks white text when that color is far from black and black text
 * otherwise.
 */
package com.ly.fn.ins.android.utils.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ly.fn.ins.android.R;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.AndroidVersion;

import java.util.LinkedList;

/**
 * 在系统状态栏显示新版本APK的下载进度
 */
class UpgradeNotification {
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    private Context context;
    private static final String CHANNEL_ID = String.valueOf(4097);

    public UpgradeNotification(Context context) {
        this.context = context;
    }

    /**
     * 显示更新通知
     */
    public void show() {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // From Oreo on, a notification needs a channel; creating one again with an existing id
        // does not add a duplicate.
        if (AndroidVersion.isOreo()) {
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, AppUtils.getStringRes(R.string.version_check_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(context, CHANNEL_ID).build();
        } else {
            notification = new Notification();
        }

        // Marks the notification as ongoing, so the user can't swipe it away while the download
        // runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = AppMain.getInstance().getApplicationInfo().icon;
        notification.tickerText = context.getString(R.string
                .version_check_notification_tips_downloading);

        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;

        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_upgrade_download_notifitation);

        remoteViews.setImageViewResource(R.id.download_icon, AppMain.getInstance().getApplicationInfo().icon);
        remoteViews.setTextViewText(R.id.downloan_title, AppUtils.getAppName());
        notification.contentView = remoteViews;

        // True means the system's own notification text is light, so white text is used to match
        // it.
        if (hasLightBackground()) {
            remoteViews.setTextColor(R.id.downloan_title, AppUtils.getColorRes(R.color.white));
            remoteViews.setTextColor(R.id.downloan_subtitle, AppUtils.getColorRes(R.color.white));
            remoteViews.setTextColor(R.id.download_progress_percent, AppUtils.getColorRes(R.color.white));
        } else {
            remoteViews.setTextColor(R.id.downloan_title, AppUtils.getColorRes(R.color.black));
            remoteViews.setTextColor(R.id.downloan_subtitle, AppUtils.getColorRes(R.color.black));
            remoteViews.setTextColor(R.id.download_progress_percent, AppUtils.getColorRes(R.color.black));
        }

        // Posts the notification right away at 0%.
        updateProgress(0);
    }

    /**
     * 更新通知栏，进度小于0时显示下载中提示
     */
    public void updateProgress(int progress) {
        // Negative values come from downloads of unknown length; the bar is left as it is and only
        // the label changes.
        if (progress < 0) {
            remoteViews.setTextViewText(R.id.download_progress_percent, context.getString(R.string
                    .version_check_notification_tips_downloading));
        } else {
            remoteViews.setTextViewText(R.id.download_progress_percent, progress + "%");
            remoteViews.setProgressBar(R.id.download_progress, 100, progress, false);
        }

        // Posting again with the same id replaces the shown notification rather than adding
        // another.
        notificationManager.notify(4097, notification);
    }

    public void cancel() {
        notificationManager.cancel(4097);
    }

    /**
     * 判断系统通知栏文字色是否与黑色差异较大（即文字为浅色）
     */
    public boolean hasLightBackground() {
        // Worked example: a default text color of 0xFF757575 lies about 203 from black, which is
        // not close, so this returns true. A color of 0 compares as black, so this returns false.
        return !isColorClose(Color.BLACK, getNotificationTextColor(AppMain.getInstance()));
    }

    /**
     * 获取通知栏文字色
     */
    public int getNotificationTextColor(Context context){
        // An empty notification is built only to learn the system layout; nothing is posted.
        NotificationCompat.Builder builder = AndroidVersion.isOreo()
                ? new NotificationCompat.Builder(context, CHANNEL_ID)
                : new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        RemoteViews contentView;
        if((contentView = notification.contentView) != null){
            int layoutId = contentView.getLayoutId();
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId,null,false);
            // The standard title view is preferred; otherwise the whole tree is searched.
            if (viewGroup.findViewById(android.R.id.title) != null) {
                return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
            }
            return findTextColor(viewGroup);
        }else{
            // 0 makes hasLightBackground return false, so black text is used.
            return 0;
        }
    }

    /**
     * 判断两个颜色是否相近
     */
    private boolean isColorClose(int color1, int color2) {
        // Forcing full alpha makes a 0 or translucent input compare by its RGB values only.
        color1 = color1 | 0xff000000;
        color2 = color2 | 0xff000000;
        double d = Math.sqrt(
                ((Color.red(color1) - Color.red(color2)) * (Color.red(color1) - Color.red(color2)))
                        + ((Color.green(color1) - Color.green(color2))
                        * (Color.green(color1) - Color.green(color2)))
                        + ((Color.blue(color1) - Color.blue(color2))
                        * (Color.blue(color1) - Color.blue(color2))));
        // Threshold on the Euclidean RGB distance; the largest possible distance, black to white,
        // is about 441.7.
        return d < 180.0D;
    }

    /**
     * 查找通知栏的文字颜色
     */
    private static int findTextColor(ViewGroup mContentView) {
        // Breadth-first walk: the list serves as a queue, child groups are appended, and the head
        // is removed once its children are visited.
        LinkedList<ViewGroup> viewGroups = new LinkedList<ViewGroup>();
        viewGroups.add(mContentView);
        int color = 0;
        while (viewGroups.size() > 0) {
            ViewGroup viewGroup = viewGroups.getFirst();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    viewGroups.add((ViewGroup) viewGroup.getChildAt(i));
                } else if (viewGroup.getChildAt(i) instanceof TextView) {
                    // Pure white text is ignored; among the rest, the last TextView visited wins,
                    // and 0 is returned if none qualifies.
                    if (((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                        color = ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            viewGroups.remove(viewGroup);
        }
        return color;
    }
}
