/*
 * Holds the activity and H5 request used by every permission action and supplies the default grant
 * and deny handling. The default grant does nothing. The default deny shows a dialog whose confirm
 * button opens this app's page in system settings. Subclasses set both fields in their
 * constructors before the permission result arrives.
 */
package com.ly.fn.ins.android.webview.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppMain;

/**
 * desc   : 权限操作基类
 */
public abstract class BasePermissionAction {
    public H5CallRequest request;
    public Activity activity;

    /**
     * 授权成功，执行该方法
     */
    public void onGranted() {

    }

    /**
     * 授权拒绝，执行该方法
     */
    public void onDenied() {
        // Only this default path checks for null, yet showPermissionDialog needs a non-null
        // activity to build its AlertDialog.
        if (activity == null) return;
        showPermissionDialog("该功能无法正常使用，请到应用信息页中的应用权限页面手动授权！");

    }

    /**
     * 权限弹窗
     *
     * @param msg:展示的信息，如：请到手机系统应用管理中打开应用权限
     */
    public void showPermissionDialog(String msg) {
        new AlertDialog.Builder(activity).setTitle("权限被拒绝").setMessage(msg).setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", AppMain.getInstance().getApplicationContext().getPackageName(), null));
                // The settings page is started from whichever activity ActivityStack reports as
                // current, not from the activity field.
                ActivityStack.getCurrentActivity().startActivity(intent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).show();

    }
}
