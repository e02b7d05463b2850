/*
 * Holds at most one connectivity receiver on the application context. register and unregister
 * create and drop it under the class lock. isNetworkConnected reports the current state and is
 * also used by NetworkBroadcastReceiver to detect changes.
 */
package com.norvovo.jfapplib.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;

public class NetworkMonitor {

    private static NetworkBroadcastReceiver receiver = null;

    public synchronized static void register() {
        // While a receiver is held, further register calls do nothing.
        if (receiver == null) {
            try {
                receiver = new NetworkBroadcastReceiver();
                IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                // Priority only orders this receiver among others for the same action.
                filter.setPriority(1000);
                AppMain.getInstance().registerReceiver(receiver, filter);
            } catch (Exception e) {
                // Cleared after a failed registration so a later register call can try again.
                receiver = null;
            }
        }
    }

    public synchronized static void unregister() {
        if (receiver != null) {
            try {
                AppMain.getInstance().unregisterReceiver(receiver);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            // Cleared even when unregistering threw, so the next register builds a fresh receiver.
            receiver = null;
        }
    }

    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager mgr = (ConnectivityManager) AppMain.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network. The resulting
            // exception, like any other here, lands in the catch and reads as disconnected.
            return mgr.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
