/*
 * After contacts permission is granted, opens the system picker limited to phone-number entries so
 * the user picks one number. A denial shows the settings dialog.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.permission.PermissionGrantAction;

/**
 * Description: 获取通讯录
 */

public class PhonePickAction extends PermissionGrantAction {
    public PhonePickAction(Activity activity, H5CallRequest request){
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Request code 6 identifies the picked number when it returns to the activity.
        activity.startActivityForResult(intent, 6);
    }
    @Override
    public void onDenied() {
        showPermissionDialog("请打开示例钱包获取通讯录权限");
    }
}
