/*
 * Wraps the push SDK: init registers the device and displays incoming notifications, the start and
 * stop reports forward activity lifecycle, and the device token is read from the SDK with a copy
 * kept in app preferences. Clicks need two calls in order: checkClickedResult stores the SDK's
 * click result in shared static state, then handleClickedNotification parses its custom content
 * into a PushMessage and routes it.
 */
package com.ly.fn.ins.android.xgpush;

import android.app.Activity;
import android.text.TextUtils;

import com.ly.fn.ins.android.xgpush.model.PushMessage;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.JsonUtils;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

public class PushTokenManager {

    /**
     * Prefixing the package name keeps the preference key distinct per app package.
     */
    private static final String tokenKey = AppUtils.getPackageName() + "XG_PUSH_TOKEN";

    /**
     * Cleared only after a parsed message has been routed, so an empty or unparsable payload
     * leaves it set.
     */
    private static XGPushClickedResult clickedResult;

    public static void init() {
        XGPushConfig.enableDebug(AppMain.getInstance(), AppUtils.isDebug());
        XGPushManager.registerPush(AppMain.getInstance());
        XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
            @Override
            public void handleNotify(XGNotifaction xGNotifaction) {
				// Each notification is displayed as delivered, with no filtering.
				xGNotifaction.doNotify();
            }
        });
    }

    public static void reportActivityStopped(Activity topActivity) {
        XGPushManager.onActivityStoped(topActivity);
    }

    public static void reportActivityStarted(Activity topActivity) {
        XGPushManager.onActivityStarted(topActivity);
    }


    public static boolean checkClickedResult(Activity topActivity) {
        clickedResult =XGPushManager.onActivityStarted(topActivity);
        // True means a click is pending and handleClickedNotification should follow.
        return clickedResult != null ;
    }

    public static void handleClickedNotification(Activity topActivity) {
        dispatchClicked(topActivity);
    }

    private static void dispatchClicked(Activity topActivity) {
        XGPushClickedResult result = clickedResult;
        if(result == null){
            return;
        }
        String content = result.getCustomContent();
        if(TextUtils.isEmpty(content)){
            return;
        }
        PushMessage pushMessage = JsonUtils.fromJson(content, PushMessage.class);
        handleClickedMessage(topActivity, pushMessage);

    }

    private static void handleClickedMessage(Activity topActivity, PushMessage pushMessage) {
        if(pushMessage == null){
            return;
        }
        PushRouter.routeMessage(topActivity,pushMessage);
        clickedResult = null;
    }

    public static String getToken() {
        String token = XGPushConfig.getToken(AppMain.getInstance());
        if(TextUtils.isEmpty(token)){
            // When the SDK has no token yet, the value last stored by saveToken is returned.
            token = AppPreferences.getInstance().getString(tokenKey);
        }
        return token;
    }


    public static void saveToken(String token) {
        String tokenTemp = token;
        if(TextUtils.isEmpty(tokenTemp)){
            // With an empty argument the SDK's current token is stored instead, which may itself
            // be empty.
            tokenTemp = XGPushConfig.getToken(AppMain.getInstance());
        }
        AppPreferences.getInstance().putString(tokenKey, tokenTemp);
    }

}
