// Stand-in for Tencent XG push (Xinge) 3.x, which no package registry serves.
// Result of a registration, handed to XGPushBaseReceiver.onRegisterResult.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
