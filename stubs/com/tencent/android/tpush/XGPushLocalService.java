// Stand-in for Tencent XG push (Xinge) 3.x, which no package registry serves.
// Not an SDK class: it plays the push service's part on this machine, where no push server reaches the app.
// The host (a test, the start command) hands it a message and it reaches the app as the service would deliver it.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

public class XGPushLocalService {

    private static int nextId = 1;

    /** A pass-through message: goes to the app's receiver, onTextMessage. */
    public static void pushTextMessage(Context context, String customContent) {
        Intent extras = new Intent();
        extras.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        XGPushBaseReceiver.deliver(context, XGPushBaseReceiver.ACTION_PUSH_MESSAGE, XGPushBaseReceiver.TYPE_TEXT, extras);
    }

    /**
     * A notification message: the app's XGPushNotifactionCallback decides whether to show it (doNotify);
     * without a callback it is shown. Returns the notification id.
     */
    public static int pushNotification(Context context, String title, String content, String customContent) {
        XGNotifaction notifaction = new XGNotifaction(context, nextId++, title, content, customContent);
        XGPushNotifactionCallback callback = XGPushManager.notifactionCallback;
        if (callback != null) {
            callback.handleNotify(notifaction);
        } else {
            notifaction.doNotify();
        }
        return nextId - 1;
    }
}
