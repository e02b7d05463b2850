/*
 * Sends a WeChat share whose parameters come straight from the web-page request, first writing any
 * inline base64 image to a cache file. onGranted calls shareWithImage, which reads
 * MiniProgramShare, swaps imgUrl for the saved file path when saving works, and starts
 * WXEntryActivity. Only when parameters were found does it register on EventBus, and onEvent then
 * relays the first ShareResult and unregisters.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.ly.fn.ins.android.tcjf.app.basic.AppMainForJF;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.share.MiniProgramShare;
import com.ly.fn.ins.android.webview.entity.share.ShareStatus;
import com.ly.fn.ins.android.webview.permission.PermissionGrantAction;
import com.ly.fn.ins.android.wxapi.WXEntryActivity;
import com.qualerel.cache.CacheManager;
import com.qualerel.cache.file.FileUtils;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 带图片的分享操作类
 */

public class WeChatShareAction extends PermissionGrantAction {
    /**
     * Set by shareWithImage; onGranted checks it to decide whether to wait for a result.
     */
    private MiniProgramShare wxShareParams;

    /**
     * 构造
     */
    public WeChatShareAction(Activity activity, H5CallRequest request) {
        this.activity = activity;
        this.request = request;
    }

    /**
     * 获取到权限回调
     */
    @Override
    public void onGranted() {
        shareWithImage(request);
        // No parameters means no share was started, so there is no result to wait for.
        if (wxShareParams != null) {
            EventBus.getDefault().register(WeChatShareAction.this);
        }
    }

    @Override
    public void onDenied() {
        sendResult(request, ShareResult._authDenied, null);
    }

    /**
     * 监听方法
     */
    public void onEvent(ShareResult shareResult) {
        sendResult(request, shareResult, null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 带图分享
     * <p>
     */
    public void shareWithImage(H5CallRequest request) {
        this.wxShareParams = request.getH5CallContentObject(MiniProgramShare.class).param;
        if (wxShareParams == null) {
            return;
        }
        // If saving fails, the request's own imgUrl is kept.
        if(!TextUtils.isEmpty(wxShareParams.imgBase64)){
            String imgUrl = saveBase64Image(wxShareParams.imgBase64);
            if(imgUrl != null){
                wxShareParams.imgUrl = imgUrl;
            }
        }
        Intent intent = new Intent(activity, WXEntryActivity.class);
        intent.putExtra("shareObject", wxShareParams);
        activity.startActivity(intent);
    }

    /*
    * 发送结果到JS层
    */
    private void sendResult(H5CallRequest request, ShareResult status, String shareType) {
        ShareStatus shareStatus = new ShareStatus();
        shareStatus.status = status.getStatus();
        shareStatus.desc = status.getDesc();
        shareStatus.shareType = shareType;
        ((JFWebviewActivity) activity).getWebviewCallBackHandler().invokeCallback(request, shareStatus);
    }


    private String saveBase64Image(String imgBase64){
        File file = null;
        try {
            // A data URL such as data:image/png;base64,AAAA is cut after the first comma, leaving
            // AAAA for the decoder; plain base64 passes through unchanged.
            if (imgBase64.startsWith("data:image")) {
                imgBase64 = imgBase64.substring(imgBase64.indexOf(",") + 1);
            }
            byte[] image = Base64.decode(imgBase64, Base64.DEFAULT);

            String filePath = CacheManager.getInstance(AppMainForJF.getInstance().getApplicationContext()).createRequest().getRootPath();
            if(filePath == null){
                return null;
            }
            // The image always lands at root/webapp/share/webapppluginshare, so each share
            // replaces the previous image.
            File fileFolder = new File(filePath + File.separator + "webapp", "share");
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            file = new File(fileFolder, "webapppluginshare");
            if (file.exists()) {
                file.delete();
            }
            FileUtils.writeBytes(file.getAbsolutePath(), image);

        } catch (Exception e) {
            // Any failure, malformed base64 included, makes the method return null.
            file = null;
            e.printStackTrace();
        }

        if(file != null){
            return file.getAbsolutePath();
        }else {
            return null;
        }
    }
}
