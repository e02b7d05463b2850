/*
 * Callback pair a login flow invokes to report success or failure.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

public interface LoginCallback {
    public void onLoginSuccess();

    public void onLoginFailed();
}
