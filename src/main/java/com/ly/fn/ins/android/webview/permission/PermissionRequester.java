package com.ly.fn.ins.android.webview.permission;

import android.app.Activity;

import com.b.a.b_2;

import b.a.d.d;

/**
 * desc   : 权限请求,需要权限时可直接调用此方法来请求权限
 */
public class PermissionRequester {

    /**
     * A new b_2 is built on each call; nothing is kept between requests.
     */
    public static void requestPermissions(Activity activity,d action,String ...permissions){
        b_2 rxPermissions = new b_2(activity);
        rxPermissions.b(permissions).a(action);
    }

}
