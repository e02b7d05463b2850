/*
 * Turns connectivity broadcasts into app-level events. Each broadcast re-reads the state through
 * NetworkMonitor. Only a real change shows a toast and calls netWorkStateChange, with the new
 * state as a boolean, on activities through ActivityStack.
 */
package com.norvovo.jfapplib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.misc.DialogUtils;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Seeded when the receiver is constructed, so a first broadcast that reports the same state as
     * at that moment is ignored.
     */
    private boolean lastConnected = NetworkMonitor.isNetworkConnected();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean nowConnected = NetworkMonitor.isNetworkConnected();

        // Repeated broadcasts for an unchanged state stop here, with no toast and no activity
        // call.
        if (nowConnected == lastConnected) {
            return;
        }

        if (nowConnected) {
            DialogUtils.showToast("网络已连接");
        } else {
            DialogUtils.showToast("网络已断开");
        }

        lastConnected = nowConnected;

        ActivityStack.invokeActivityMethodWithArgs(
                "netWorkStateChange",
                false,
                new Class<?>[]{boolean.class},
                new Object[]{nowConnected});
    }
}
