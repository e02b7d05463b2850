/*
 * Opens the face scan screen once camera permission is granted, or shows the settings dialog when
 * it is denied.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;
import android.content.Intent;

import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.permission.PermissionGrantAction;
import com.qualerel.recognition.ScanFaceActivity;

/**
 * Description: 人脸扫描
 */

public class FaceScanAction extends PermissionGrantAction {
    public FaceScanAction(Activity activity, H5CallRequest request){
        this.activity = activity;
        this.request = request;
    }


    @Override
    public void onGranted() {
        // 开始人脸识别
        Intent intent = new Intent(activity, ScanFaceActivity.class);
        // Request code 3 identifies this scan's result when it returns to the activity.
        activity.startActivityForResult(intent, 3);
    }



    @Override
    public void onDenied() {
        showPermissionDialog("请打开示例钱包相机权限");
    }
}
