// Stand-in for Tencent XG push (Xinge) 3.x, which no package registry serves.
// The notification click that opened an activity (XGPushManager.onActivityStarted returns it).
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
