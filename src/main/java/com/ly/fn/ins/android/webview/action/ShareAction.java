/*
 * Shares H5-supplied content to QQ, Qzone or SMS once permission is granted. onGranted creates the
 * Tencent instance before share runs, and the QQ paths depend on that order. share loads the
 * request into shareData, replaces a base64 image with a cached file path, clears the link for
 * image shares, then picks the platform. QQ outcomes and a denial are reported to the page through
 * sendShareResult, while SMS only opens the composer and reports nothing.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.ly.fn.ins.android.tcjf.app.basic.AppMainForJF;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.share.ShareRequest;
import com.ly.fn.ins.android.webview.entity.share.ShareStatus;
import com.ly.fn.ins.android.webview.permission.PermissionGrantAction;
import com.norvovo.jfapplib.app.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.qualerel.cache.CacheManager;
import com.qualerel.cache.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Description: 分享操作
 */

public class ShareAction extends PermissionGrantAction {
    private String appId;//QQ 分享需要
    private Tencent tencent;
    public ShareAction(Activity activity, H5CallRequest request){
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onGranted() {
        if (AppUtils.isDebug()) {
            appId = "YOUR_QQ_APP_ID";//QQ 分享需要
        } else {
            appId = "YOUR_QQ_APP_ID";//QQ 分享需要
        }
        // Has to exist before share runs, because shareToQq and shareToQzone use it directly.
        tencent = Tencent.createInstance(appId,
                AppMainForJF.getInstance().getApplicationContext());
        share(request);
    }


    @Override
    public void onDenied() {
        // Reports status "2" with no share type.
        sendShareResult(request, ShareResult._authDenied, null);
    }

    /**
     * 分享结果回传JS
     *
     * @param h5CallRequest H5 调用请求
     */
    private void sendShareResult(H5CallRequest h5CallRequest, ShareResult result, String shareType) {
        ShareStatus shareStatus = new ShareStatus();
        shareStatus.status = result.getStatus();
        shareStatus.desc = result.getDesc();
        // Every caller in this class passes null for shareType.
        shareStatus.shareType = shareType;
        ((JFWebviewActivity)activity).getWebviewCallBackHandler().invokeCallback(h5CallRequest, shareStatus);
    }

    /**
     * 分享
     */
    public void share(H5CallRequest h5CallRequest) {
        shareData = h5CallRequest.getH5CallContentObject(ShareRequest.class).param;
        // A null param ends the share with no callback to the page.
        if (shareData == null) {
            return;
        }
        // If the image cannot be written the path is null and imgUrl keeps whatever value the
        // request held.
        if (!TextUtils.isEmpty(shareData.imgBase64)) {
            String path = saveImageToFile(shareData.imgBase64);
            if (path != null) {
                shareData.imgUrl = path;
            }
        }
        if ("image".equals(shareData.shareType)) {
            shareData.link = null;
        }
        // Platform names must match exactly, so an unknown or null platform does nothing and
        // reports nothing.
        if ("QQ".equals(shareData.platform)) {
            shareToQq();
        } else if ("QQZone".equals(shareData.platform)) {
            shareToQzone();
        } else if ("SinaWeibo".equals(shareData.platform)) {
            shareToSinaWeibo();
        } else if ("SMS".equals(shareData.platform)) {
            shareBySms(h5CallRequest);
        }
    }

    private String saveImageToFile(String base64) {
        String path = null;
        File image = null;
        try {
            // Strips a data URI prefix: for "data:image/png;base64,<data>" only the text after the
            // first comma is decoded.
            if (base64.startsWith("data:image")) {
                base64 = base64.substring(base64.indexOf(",") + 1);
            }
            byte[] imageBytes = Base64.decode(base64, Base64.DEFAULT);
            String cacheDir = CacheManager.getInstance(AppMainForJF.getInstance().getApplicationContext()).createRequest().getRootPath();
            if (cacheDir == null) {
                return null;
            }
            cacheDir = cacheDir + File.separator + "webapp";
            File dir = new File(cacheDir, "share");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Every share writes the same file name after deleting the old file, so only the
            // latest image is kept.
            image = new File(dir, "webapppluginshare");
            if (image.exists()) {
                image.delete();
            }
            FileUtils.writeBytes(image.getAbsolutePath(), imageBytes);
        } catch (Exception e) {
            e.printStackTrace();
            image = null;
        }
        if (image != null) {
            path = image.getAbsolutePath();
        }
        return path;
    }


    /**
     * Set by share and read by the QQ and Qzone methods, so it only ever holds the latest request.
     */
    private ShareRequest shareData;
    private void shareToQq() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareData.title);
        params.putString("summary", shareData.desc);
        String targetUrl = shareData.link;
        // For image shares the local image path becomes the target URL, since share has already
        // cleared the link.
        if (TextUtils.equals(shareData.shareType, "image")) {
            targetUrl = shareData.imgUrl;
        }
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", shareData.imgUrl);
        params.putString("appName", "示例钱包");
        tencent.shareToQQ(activity, params, new ShareListener());
    }

    private void shareToQzone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 0);
        params.putString("title", shareData.title);
        params.putString("summary", shareData.desc);
        String targetUrl = shareData.link;
        if (TextUtils.equals(shareData.shareType, "image")) {
            targetUrl = shareData.imgUrl;
        }
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        // A null imgUrl still adds one null entry to the list.
        imageUrls.add(shareData.imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(activity, params, new ShareListener());
    }

    /**
     * Turns each QQ SDK outcome into the matching ShareResult and reports it for the request this
     * action holds.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object arg0) {
            sendShareResult(request, ShareResult._success, null);

        }

        @Override
        public void onError(UiError arg0) {
            sendShareResult(request, ShareResult._other, null);
        }

        @Override
        public void onCancel() {
            sendShareResult(request, ShareResult._cancel, null);
        }
    }

    private void shareBySms(H5CallRequest h5CallRequest) {
        // Reads the request again instead of using shareData, so only the original desc is used as
        // the message body.
        ShareRequest sharedata = h5CallRequest.getH5CallContentObject(ShareRequest.class).param;
        // "smsto:" with no number opens the SMS composer without a recipient.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", sharedata.desc);
        activity.startActivity(intent);
    }

    private void shareToSinaWeibo() {
    }
}
