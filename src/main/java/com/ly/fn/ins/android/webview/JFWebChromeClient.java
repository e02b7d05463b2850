/*
 * Connects a web page to its hosting activity: load progress drives the activity's progress bar,
 * JavaScript alerts become a dialog, geolocation requests are granted, and file-chooser requests
 * are routed to permission checks. Both chooser forms store their callback on the activity,
 * mUploadCallbackAboveL for the Uri array form and mUploadMessage for the single-Uri form. They
 * then request permissions with code 9 for image types or 10 for video. The single-Uri path relies
 * on jfWebviewActivity, which is set only once a page title is received. Every handler casts the
 * WebView context to JFWebviewActivity.
 */
package com.ly.fn.ins.android.webview;

import android.Manifest.permission;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;

@SuppressWarnings("deprecation")
/**
 * javascrip和app通信时使用，处理javascrip页面中的弹框等操作
 */
public class JFWebChromeClient extends WebChromeClient {
    /**
     * Assigned only in onReceivedTitle; while null, the single-Uri chooser answers null at once.
     */
    private JFWebviewActivity jfWebviewActivity;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        NBSWebChromeClient.initJSMonitor(view, newProgress);
        ((JFWebviewActivity) view.getContext()).webviewProgressBar.setProgress(newProgress);
        // At 100 the bar hides; any lower value, e.g. 40 on a new load, shows it again.
        if (newProgress == 100) {
            ((JFWebviewActivity) view.getContext()).webviewProgressBar.setVisibility(View.GONE);
        } else {
            ((JFWebviewActivity) view.getContext()).webviewProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {
        // Ignores capture and delegates to the two-argument form.
        openFileChooser(uploadMsg, acceptType);
    }
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){
        JFWebviewActivity jFWebviewActivity= (JFWebviewActivity) webView.getContext();
        jFWebviewActivity.mUploadCallbackAboveL = filePathCallback;
        if(fileChooserParams!=null){
            String type= fileChooserParams.getAcceptTypes()[0];
            if(type.contains("image")){
                jFWebviewActivity.checkImagePermission(9, new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE});
            }else if(type.contains("video")){
                jFWebviewActivity.checkImagePermission(10, new String[]{permission.CAMERA});
            }else{
                // Other types are answered immediately with null and the stored callback cleared.
                jFWebviewActivity.mUploadCallbackAboveL = null;
                filePathCallback.onReceiveValue(null);
            }
        }
        // Returning true tells WebView this client owns the callback.
        return true;
    }
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType) {
        if (jfWebviewActivity == null) {
            uploadMsg.onReceiveValue(null);
            return;
        } else if (jfWebviewActivity.mUploadMessage != null) {
            return;
        } else {
            jfWebviewActivity.mUploadMessage = uploadMsg;
        }
        if (acceptType.contains("image")) {

            jfWebviewActivity.checkImagePermission(9, new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE});
        } else if (acceptType.contains("video")) {
            jfWebviewActivity.checkImagePermission(10, new String[]{permission.CAMERA});
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        // The button is the only way to close the dialog, and it confirms the JsResult.
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        super.onReceivedTitle(view, title);
        jfWebviewActivity = (JFWebviewActivity) view.getContext();

    }
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants the origin without retaining the decision, so later requests prompt again.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
