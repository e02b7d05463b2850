// Stand-in for Tencent XG push (Xinge) 3.x, which no package registry serves.
// A notification that was shown, handed to XGPushBaseReceiver.onNotifactionShowedResult (the app reads nothing from it).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
