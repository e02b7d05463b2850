// Stand-in for MobTech's MobSDK (ShareSDK's base), which no package registry serves.
// The app calls it under its obfuscated name com.mob.b_2.a(context, appKey, appSecret) = init.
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
