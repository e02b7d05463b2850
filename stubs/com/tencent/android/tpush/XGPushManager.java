// Stand-in for Tencent XG push (Xinge) 3.x, which no package registry serves.
// Registration gives this device a token (made once, kept in the stand-in's own preferences) and reports it to
// the app's XGPushBaseReceiver; onActivityStarted hands back the notification click that opened an activity.
// Messages come from the host through XGPushLocalService, since there is no push server on this machine.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class XGPushManager {

    static final String PREFS = "tpush_standin";
    static final String KEY_TOKEN = "token";

    static final String EXTRA_CLICKED = "tpush_clicked";

    static XGPushNotifactionCallback notifactionCallback;

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Registers this device: the first call makes the token, later calls give the same one. The result
     * reaches the app's receiver as onRegisterResult(context, 0, result).
     */
    public static void registerPush(Context context) {
        String token = XGPushConfig.getToken(context);
        if (token.length() == 0) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            token = sb.toString();
            prefs(context).edit().putString(KEY_TOKEN, token).commit();
        }
        XGPushConfig.log("registered, token " + token);
        Intent extras = new Intent();
        extras.putExtra(XGPushBaseReceiver.EXTRA_CODE, 0);
        extras.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        XGPushBaseReceiver.deliver(context, XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.TYPE_REGISTER, extras);
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    /**
     * Returns the notification click that started this activity, once: the click is taken off the intent so
     * a later call (onResume of the same activity) returns null. The click is also reported to the receiver.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (!intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            return null;
        }
        String customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
        intent.removeExtra(EXTRA_CLICKED);
        intent.removeExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
        Intent extras = new Intent();
        extras.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        XGPushBaseReceiver.deliver(activity, XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.TYPE_CLICKED, extras);
        return new XGPushClickedResult(customContent);
    }

    /** The SDK only counts the stop for its statistics; there are none here. */
    public static void onActivityStoped(Activity activity) {
        XGPushConfig.log("activity stopped " + (activity == null ? null : activity.getClass().getName()));
    }
}
