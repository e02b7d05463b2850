package com.ly.fn.ins.android.webview.permission;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * desc   : 权限请求,需要权限时可直接调用此方法来请求权限
 */
public class PermissionRequester {

    /**
     * A new RxPermissions is built on each call; nothing is kept between requests.
     */
    public static void requestPermissions(Activity activity,Consumer action,String ...permissions){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(permissions).subscribe(action);
    }

}
