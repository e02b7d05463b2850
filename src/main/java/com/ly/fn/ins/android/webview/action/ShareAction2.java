/*
 * Shows a bottom share sheet for a web-page share request and hands the chosen target to WeChat,
 * QQ, Qzone or the clipboard. onGranted creates the Tencent API and calls handleShare, which reads
 * ShareParams from the request, builds one tile per requested type and shows the dialog. The
 * shareParams field set there is read later by the click handler, buildWxParams and both QQ
 * methods, so handleShare must run first. WeChat results come back over EventBus to onEvent and QQ
 * results through QqShareListener. Both paths, and onDenied, end in sendResult, which casts the
 * activity to JFWebviewActivity.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.AppMainForJF;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.share.MiniProgramShare;
import com.ly.fn.ins.android.webview.entity.share.ShareParams;
import com.ly.fn.ins.android.webview.entity.share.ShareStatus;
import com.ly.fn.ins.android.webview.permission.PermissionGrantAction;
import com.ly.fn.ins.android.webview.share.BottomShareDialogBuilder;
import com.ly.fn.ins.android.webview.share.ShareItem;
import com.ly.fn.ins.android.webview.share.ShareItemClickListener;
import com.ly.fn.ins.android.wxapi.WXEntryActivity;
import com.norvovo.jfapplib.app.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ShareAction2 extends PermissionGrantAction {

    /**
     * Null until handleShare sets it from the request.
     */
    private ShareParams shareParams;

    /**
     * Created in onGranted, so shareToQQ and shareToQzone can only work after a grant.
     */
    private Tencent tencentApi;
    private String appId;

    /**
     * 构造
     * activity 对应的Activity
     * request request对象
     */
    public ShareAction2(Activity activity, H5CallRequest request) {
        this.activity = activity;
        this.request = request;
    }

    /**
     * 监听回调
     */
    public void onEvent(ShareResult shareResult) {
        // EventBus calls this after the WeChat click registers the action. Unregistering at once
        // means only the first result is relayed to the page.
        sendResult(request, shareResult, null);
        EventBus.getDefault().unregister(this);
    }

    /*
     * 发送结果到JS层
     */
    private void sendResult(H5CallRequest request, ShareResult status, String shareType) {
        // Every caller here passes a null shareType, so the page gets only the status and the
        // description.
        ShareStatus shareStatus = new ShareStatus();
        shareStatus.status = status.getStatus();
        shareStatus.desc = status.getDesc();
        shareStatus.shareType = shareType;
        ((JFWebviewActivity) activity).getWebviewCallBackHandler().invokeCallback(request, shareStatus);
    }


    /**
     * 获取到权限回调
     */
    @Override
    public void onGranted() {
        if (AppUtils.isDebug()) {
            appId = "YOUR_QQ_APP_ID";
        } else {
            appId = "YOUR_QQ_APP_ID";
        }
        // The instance is bound to the application context, and the activity is passed separately
        // at each share call.
        tencentApi = Tencent.createInstance(appId, AppMainForJF.getInstance().getApplicationContext());
        handleShare(request);
    }

    @Override
    public void onDenied() {
        // A denied permission is reported right away and no dialog is shown.
        sendResult(request, ShareResult._authDenied, null);
    }

    /**
     * 分享
     * <p>
     * request request对象
     */
    public void handleShare(H5CallRequest request) {
        // Without a param object no dialog appears and nothing is reported back to the page.
        this.shareParams = request.getH5CallContentObject(ShareParams.class).param;
        if (shareParams == null) {
            return;
        }

        String[] types = shareParams.shareTypes;

        List<ShareItem> items = new ArrayList<>();

        // One tile per entry, in the requested order, so a duplicate entry gives a duplicate tile.
        for (int i = 0; i < types.length; i++) {
            ShareItem shareItem = new ShareItem();
            shareItem.setName(types[i]);

            // Only the seven known names get a label and an icon. An unknown name keeps no
            // description, so its tile matches no branch in the click handler and tapping it
            // leaves the dialog open.
            if (TextUtils.equals(shareItem.getName(), "pengyouquan")) {
                shareItem.setDescription("微信朋友圈");
                shareItem.setIcon(activity.getResources().getDrawable(R.mipmap.share_weixin_pengyou));
            } else if (TextUtils.equals(shareItem.getName(), "haoyou")) {
                shareItem.setDescription("微信好友");
                shareItem.setIcon(activity.getResources().getDrawable(R.mipmap.share_weixin_haoyou));
            } else if (TextUtils.equals(shareItem.getName(), "wxapp")) {
                shareItem.setDescription("微信小程序");
                shareItem.setIcon(activity.getResources().getDrawable(R.mipmap.share_weixin_chengxu));
            } else if (TextUtils.equals(shareItem.getName(), "qq")) {
                shareItem.setDescription("QQ好友");
                shareItem.setIcon(activity.getResources().getDrawable(R.mipmap.share_qq));
            } else if (TextUtils.equals(shareItem.getName(), "qqzone")) {
                shareItem.setDescription("QQ空间");
                shareItem.setIcon(activity.getResources().getDrawable(R.mipmap.share_qq_zone));
            } else if (TextUtils.equals(shareItem.getName(), "sinaweibo")) {
                shareItem.setDescription("新浪微博");
                shareItem.setIcon(activity.getResources().getDrawable(R.mipmap.share_xinlang));
            } else if (TextUtils.equals(shareItem.getName(), "copylink")) {
                shareItem.setDescription("复制链接");
                shareItem.setIcon(activity.getResources().getDrawable(R.mipmap.share_copy));
            }

            items.add(shareItem);
        }

        final BottomShareDialogBuilder builder = new BottomShareDialogBuilder(activity);
        // Clicks are dispatched on the description text rather than the name, so the labels set
        // above and the strings compared below must stay identical.
        builder.setTitle("分享到").setLayoutType(1).setOrientation(LinearLayout.VERTICAL).setItems(items, new ShareItemClickListener() {
            @Override
            public void onItemClick(ShareItem shareItem) {

                // Both WeChat targets use the same parameters and differ only in the scene that
                // buildWxParams picks.
                if ("微信朋友圈".equals(shareItem.getDescription()) || "微信好友".equals(shareItem.getDescription())) {
                    MiniProgramShare wxShareParams = buildWxParams(shareItem.getDescription());

                    Intent intent = new Intent(activity, WXEntryActivity.class);
                    intent.putExtra("shareObject", wxShareParams);
                    activity.startActivity(intent);
                    // Registering here lets onEvent receive the ShareResult posted over EventBus
                    // for this share.
                    EventBus.getDefault().register(ShareAction2.this);
                    builder.dismiss();
                } else if ("微信小程序".equals(shareItem.getDescription())) {
                    builder.dismiss();
                } else if ("QQ好友".equals(shareItem.getDescription())) {
                    shareToQQ();
                    builder.dismiss();
                } else if ("QQ空间".equals(shareItem.getDescription())) {
                    shareToQzone();
                    builder.dismiss();
                } else if ("新浪微博".equals(shareItem.getDescription())) {
                    builder.dismiss();
                } else if ("复制链接".equals(shareItem.getDescription())) {
                    // Copying reports nothing back to the page; only shareUrl goes on the
                    // clipboard, under the label webapp.
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("webapp", shareParams.shareUrl));

                    builder.dismiss();
                }

            }
        }).show();

    }

    /**
     * Copies the page's share fields into the WeChat payload. Scene starts as timeline and
     * switches to session only for the friend label, so 微信朋友圈 gives timeline and 微信好友 gives
     * session. Type is always link and dataUrl is always empty.
     */
    private MiniProgramShare buildWxParams(String description) {
        MiniProgramShare wxShareParams = new MiniProgramShare();
        wxShareParams.scene = "timeline";
        if ("微信好友".equals(description)) {
            wxShareParams.scene = "session";
        }
        wxShareParams.title = shareParams.shareText;
        wxShareParams.desc = shareParams.shareDesc;
        wxShareParams.link = shareParams.shareUrl;
        wxShareParams.imgUrl = shareParams.imgUrl;
        wxShareParams.type = "link";
        wxShareParams.dataUrl = "";
        wxShareParams.imgBase64 = shareParams.imgBase64;
        wxShareParams.wxAppInfo = shareParams.wxAppInfo;
        return wxShareParams;
    }


    /**
     * Sends a single link card to QQ, built from the same text, description, URL and image as the
     * WeChat payload.
     */
    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);

        params.putString("title", shareParams.shareText);

        params.putString("summary", shareParams.shareDesc);

        params.putString("targetUrl", shareParams.shareUrl);

        params.putString("imageUrl", shareParams.imgUrl);

        params.putString("appName", "示例应用");

        // A fresh listener per call maps the QQ outcome to a result for this request.
        tencentApi.shareToQQ(activity, params, new QqShareListener());
    }

    /**
     * Inner class so it can reach the enclosing request and sendResult: completion gives _success,
     * an error gives _other and a cancel gives _cancel.
     */
    private class QqShareListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            sendResult(request, ShareResult._success, null);
        }

        @Override
        public void onError(UiError e) {
            sendResult(request, ShareResult._other, null);
        }

        @Override
        public void onCancel() {
            sendResult(request, ShareResult._cancel, null);
        }
    }

    private void shareToQzone() {
        Bundle params = new Bundle();
        // Qzone takes the image under the same key as QQ, but as a list, which here holds the
        // single imgUrl.
        params.putInt("req_type", 0);

        params.putString("title", shareParams.shareText);
        params.putString("summary", shareParams.shareDesc);

        params.putString("targetUrl", shareParams.shareUrl);

        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareParams.imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencentApi.shareToQzone(activity, params, new QqShareListener());
    }
}
