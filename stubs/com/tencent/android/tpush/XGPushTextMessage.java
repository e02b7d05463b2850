// Stand-in for Tencent XG push (Xinge) 3.x, which no package registry serves.
// A pass-through (in-app) message, handed to XGPushBaseReceiver.onTextMessage.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String customContent;

    XGPushTextMessage(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
