/*
 * Starts a QR scan once camera permission is granted. The call's ScanRequest decides between a
 * capture screen that returns the code and a routed scan page. A denial shows the settings dialog.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;

import com.ly.fn.ins.android.AppRoutes;
import com.ly.fn.ins.android.utils.urlroute.RouteRegistry;
import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.common.ScanRequest;
import com.ly.fn.ins.android.webview.permission.PermissionGrantAction;
import com.ly.fn.ins.android.webview.qrcode.CaptureActivity;

/**
 * Description: 二维码扫描
 */

public class QrScanAction extends PermissionGrantAction {
    public QrScanAction(Activity activity, H5CallRequest request){
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onGranted() {
        H5CallEnvelope h5CallEnvelope = request.getH5CallContentObject(ScanRequest.class);
        // Defaults to "", so a missing envelope or param takes the routed branch.
        String needResult = "";
        if (h5CallEnvelope != null && h5CallEnvelope.param != null) {
            needResult = ((ScanRequest) h5CallEnvelope.param).needResult;
        }
        // Only "1" asks for the code value back; "0", null or any other value opens the routed
        // page instead.
        if ("1".equals(needResult)) {
            // 需要返回码值
            CaptureActivity.launch(activity, "", true,2);
        } else {
            // 不需要返回扫码结果
            RouteRegistry.newRoute(AppRoutes.qrcodeUrl).route(activity);
        }
    }

    @Override
    public void onDenied() {
        showPermissionDialog("请打开示例钱包相机权限");
    }
}
