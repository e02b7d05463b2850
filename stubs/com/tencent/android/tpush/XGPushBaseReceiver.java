// Stand-in for Tencent XG push (Xinge) 3.x, which no package registry serves.
// The app's push receiver (declared in the manifest with the two actions below) extends this. The stand-in
// delivers to it as the SDK does: a broadcast limited to the app's package, turned here into the callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /** Pass-through messages. */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** Registration results and notification feedback (shown / clicked). */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    static final String EXTRA_TYPE = "tpush_type";
    static final String EXTRA_CODE = "tpush_code";
    static final String EXTRA_TOKEN = "tpush_token";
    static final String EXTRA_CUSTOM_CONTENT = "tpush_custom_content";

    static final String TYPE_REGISTER = "register";
    static final String TYPE_TEXT = "text";
    static final String TYPE_SHOWED = "showed";
    static final String TYPE_CLICKED = "clicked";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        XGPushConfig.log("deliver " + type);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(customContent));
        } else if (TYPE_REGISTER.equals(type)) {
            onRegisterResult(context, intent.getIntExtra(EXTRA_CODE, -1),
                    new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
        } else if (TYPE_SHOWED.equals(type)) {
            onNotifactionShowedResult(context, new XGPushShowedResult());
        } else if (TYPE_CLICKED.equals(type)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(customContent));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerMessage);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);

    /** Sends one callback to the app's receiver, the way the push service does. */
    static void deliver(Context context, String action, String type, Intent extras) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_TYPE, type);
        context.sendBroadcast(intent);
    }
}
