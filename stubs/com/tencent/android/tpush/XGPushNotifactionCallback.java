// Stand-in for Tencent XG push (Xinge) 3.x, which no package registry serves.
// Lets the app decide how an arriving notification message is shown (XGNotifaction.doNotify shows it).
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction xGNotifaction);
}
