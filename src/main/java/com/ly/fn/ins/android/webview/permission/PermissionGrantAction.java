package com.ly.fn.ins.android.webview.permission;

import b.a.d.d;

/**
 * desc   : 授权监听
 */
public class PermissionGrantAction extends BasePermissionAction implements d<Boolean> {

    /**
     * true runs onGranted and false runs onDenied; subclasses override those two, not this method.
     */
    @Override
    public void a(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            onGranted();
        } else {
            onDenied();
        }
    }
}
