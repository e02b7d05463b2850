// Stand-in for MobTech's MobSDK (ShareSDK's base), which no package registry serves.
// The app calls init(context, appKey, appSecret).
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static String appKey;

    public static synchronized void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized String getAppkey() {
        return appKey;
    }
}
