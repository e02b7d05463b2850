/*
 * Reports whether the device has a connected active network by asking the system
 * ConnectivityManager.
 */
package com.qualerel.netframe.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 有已连接的活动网络时为true；context为null或取不到状态时为false
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Reading network state needs the ACCESS_NETWORK_STATE permission; the
            // SecurityException thrown without it is caught below.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
