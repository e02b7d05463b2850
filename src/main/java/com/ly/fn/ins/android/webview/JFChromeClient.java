/*
 * Chrome client for the in-app browser. It routes page file-upload requests into permission checks
 * on JFWebviewActivity and shows JavaScript alerts as native dialogs. It drives the activity's
 * progress bar and grants geolocation to any origin. The hosting activity is found by casting the
 * WebView's context, except that the upload-callback overload relies on a field captured on the
 * first received title. Upload callbacks are stored on the activity, which completes them once
 * permissions and picking finish.
 */
package com.ly.fn.ins.android.webview;

import android.Manifest;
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

public class JFChromeClient extends WebChromeClient {

    /**
     * Set only in onReceivedTitle; until a page title arrives, openFileChooser treats the host as
     * unknown.
     */
    private JFWebviewActivity jfWebviewActivity;

    /**
     * 按接收类型申请对应权限，请求码 9 为图片、11 为视频
     * @param mUploadMessage
     * @param acceptType
     */
    public void openFileChooser(ValueCallback<Uri> mUploadMessage, String acceptType) {

        // With no known activity, the callback is answered with null at once, so the page does not
        // wait forever.
        if (jfWebviewActivity == null) {
            mUploadMessage.onReceiveValue(null);
            return;
        }
        // A pending upload blocks new ones; the second request is dropped without any answer to
        // its callback.
        if (jfWebviewActivity.mUploadMessage != null) {
            return;
        }

        jfWebviewActivity.mUploadMessage = mUploadMessage;

        if (acceptType.contains("image")) {
            jfWebviewActivity.checkImagePermission(9, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        } else if (acceptType.contains("video")) {
            jfWebviewActivity.checkImagePermission(11, new String[]{Manifest.permission.CAMERA});
        }

    }

    /**
     * Three-argument variant; the capture hint is ignored and handling is the same as the
     * two-argument one.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        openFileChooser(uploadFile, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        // The activity is taken straight from the WebView's context, so this client works only
        // inside JFWebviewActivity.
        JFWebviewActivity jfWebviewActivity = (JFWebviewActivity)webView.getContext();
        jfWebviewActivity.mUploadCallbackAboveL = filePathCallback;
        if (fileChooserParams != null) {
            // Only the first accept type is checked. Image requests also ask for the camera,
            // unlike the older overload above.
            String typeString = fileChooserParams.getAcceptTypes()[0];
            if (typeString.contains("image")) {
                jfWebviewActivity.checkImagePermission(9, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
            } else if (typeString.contains("video")) {
                jfWebviewActivity.checkImagePermission(11, new String[]{Manifest.permission.CAMERA});
            } else {
                // Other types clear the stored callback and return false, so this client keeps no
                // upload state for them.
                jfWebviewActivity.mUploadCallbackAboveL = null;
                return false;
            }
        }
        // True means the stored callback will be answered later by the activity. That includes the
        // case where the params are null and no permission request is made.
        return true;
    }


    @Override
    public boolean onJsAlert(WebView webView, String url, final String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
        builder.setTitle("Alert");
         builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });

        // The dialog cannot be cancelled, so the only way out is the button that calls
        // result.confirm(), which releases the page's alert() call.
        builder.setCancelable(false);
        builder.create().show();


        // True tells the WebView the alert is handled here, so no default dialog is shown.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.jfWebviewActivity = (JFWebviewActivity)view.getContext();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Hooks the monitoring agent into page progress before the bar is updated.
        NBSWebChromeClient.initJSMonitor(view,newProgress);
        ((JFWebviewActivity)view.getContext()).webviewProgressBar.setProgress(newProgress);
        // The bar is hidden only at 100, and any lower value shows it again, so a new navigation
        // brings it back.
        if (newProgress == 100) {
            ((JFWebviewActivity)view.getContext()).webviewProgressBar.setVisibility(View.GONE);
        } else {
            ((JFWebviewActivity)view.getContext()).webviewProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // 接受申请定位的权限
        callback.invoke(origin, true, false);
        // The origin is granted with retain false, so the grant is not remembered and the prompt
        // comes back in later sessions.
        super.onGeolocationPermissionsShowPrompt(origin, callback);

    }
}
