/*
 * Opens the ID card scan screen after camera permission is granted and chooses the card side from
 * the call's PhotoRequest parameter. A denial shows the settings dialog instead.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;
import android.content.Intent;

import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.common.PhotoRequest;
import com.ly.fn.ins.android.webview.permission.PermissionGrantAction;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.recognition.ScanIDCardActivity;

/**
 * Description: 身份证扫描
 */

public class IdCardScanAction extends PermissionGrantAction {
    public IdCardScanAction(Activity activity, H5CallRequest request){
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onGranted() {
        startIdCardScan(request);
    }

    /**
     * 身份证扫描
     */
    private void startIdCardScan(H5CallRequest h5CallRequest) {
        H5CallEnvelope h5CEnvelope = h5CallRequest.getH5CallContentObject(PhotoRequest.class);
        //0:正面  1:国徽面
        Intent intent = new Intent(activity, ScanIDCardActivity.class);
        // A missing envelope or param only shows a toast: no scan starts and the page gets no
        // callback.
        if (h5CEnvelope == null || h5CEnvelope.param == null) {
            PopupHelper.showToast(activity, "入参数据异常");
            return;
        }
        // Only the exact string "true" selects side 0, so null, "TRUE" or any other value falls to
        // side 1.
        if ("true".equals(((PhotoRequest) h5CEnvelope.param).isPositive)) {
            intent.putExtra("side", 0);
        } else {
            intent.putExtra("side", 1);
        }
        // Request code 4 identifies this scan's result when it returns to the activity.
        activity.startActivityForResult(intent, 4);
    }

    @Override
    public void onDenied() {
        showPermissionDialog("请打开示例钱包相机权限");
    }
}
