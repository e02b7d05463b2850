// Stand-in for Tencent XG push (Xinge) 3.x, which no package registry serves.
// Settings side of the SDK: the debug switch and the device token this machine's stand-in gave at registration.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {

    static final String TAG = "XGPush";

    static boolean debug;

    public static void enableDebug(Context context, boolean debugMode) {
        debug = debugMode;
    }

    /**
     * The token registerPush gave this device, or "" before the first registration.
     */
    public static String getToken(Context context) {
        if (context == null) {
            return "";
        }
        return XGPushManager.prefs(context).getString(XGPushManager.KEY_TOKEN, "");
    }

    static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
