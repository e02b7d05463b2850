/*
 * Turns the boolean from a permission request into onGranted for true or onDenied for false, so a
 * subclass can be passed straight to subscribe.
 */
package com.ly.fn.ins.android.webview.permission;

import io.reactivex.functions.Consumer;

/**
 * desc   : 授权监听
 */
public class PermissionGrantAction extends BasePermissionAction implements Consumer<Boolean> {

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            onGranted();
        } else {
            onDenied();
        }
    }
}
