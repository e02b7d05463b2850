/*
 * Turns page calls into changes to the host's native title bar, back navigation and share actions.
 * set_navbar parses a NavBarConfig, applies its style, then applies its left, center and right
 * button groups through applyButtonContent and applyButtonItem, which switch each button between a
 * Base64 icon and text. set_webview_back parses a step count, and goBack closes the activity and
 * passes on the remaining count. The three share entry points store their request, parse the
 * content, and hand a share action to PermissionRequester as the consumer of a storage permission
 * request. JSON parsing runs on the io scheduler, and every view or activity change happens on the
 * main thread.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.utils.immersion.RomUtils;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.share.MiniProgramShare;
import com.ly.fn.ins.android.webview.entity.share.NavBarConfig;
import com.ly.fn.ins.android.webview.entity.share.NavBarConfig.NavBarSide;
import com.ly.fn.ins.android.webview.entity.share.NavBarConfig.NavButton;
import com.ly.fn.ins.android.webview.entity.share.ShareParams;
import com.ly.fn.ins.android.webview.entity.share.ShareRequest;
import com.ly.fn.ins.android.webview.entity.event.DeltaResponse;
import com.ly.fn.ins.android.webview.permission.PermissionRequester;
import com.ly.fn.ins.android.webview.action.ShareAction;
import com.ly.fn.ins.android.webview.action.ShareAction2;
import com.ly.fn.ins.android.webview.action.WeChatShareAction;
import com.ly.fn.ins.android.webview.bridge2.WebUtils;
import com.ly.fn.ins.android.webview.bridge2.WebappHost;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfpublib.widge.LibImageButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NavBarBridge {

    /** web view host*/
    private WebappHost webViewHost;


    /** Js interface name like _tc*/
    private BridgeTypes.JsInterface interfaceType;

    private String tag = "WebviewNavBar";

    /**
     * Each field holds the request from the latest call to its entry point. The share callbacks
     * use the request of their own call.
     */
    private H5CallRequest navbarContent,shareWeixinContent,shareSocialContent,sharePopupContent;

    public NavBarBridge(WebappHost webViewHost, BridgeTypes.JsInterface type) {
        super();
        this.webViewHost = webViewHost;
        this.interfaceType = type;
    }

    @JavascriptInterface
    public void set_navbar(String content) {
        // Stored synchronously, before the asynchronous parsing below starts.
        navbarContent = H5CallRequest.createH5CallContent(content);

        // The config is parsed on the io scheduler and applied on the main thread because it
        // changes views. An exception thrown while applying it, such as Color.parseColor rejecting
        // a color string, goes to the error consumer below, and the remaining steps are skipped.
        WebUtils.fetchJson(content, NavBarConfig.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<H5CallEnvelope<NavBarConfig>>() {
            @Override
            public void accept(H5CallEnvelope<NavBarConfig> navBarConfigH5CallEnvelope) throws Exception {
                if(navBarConfigH5CallEnvelope == null || navBarConfigH5CallEnvelope.param == null){
                    return;
                }

                // The style is applied before the three button groups. Each group call resets the
                // whole state of its side, so a set_navbar call that omits a side hides or resets
                // that side.
                applyNavBarStyle(navBarConfigH5CallEnvelope.param.bgColor,
                        navBarConfigH5CallEnvelope.param.fontColor,
                        navBarConfigH5CallEnvelope.param.opacity,
                        navBarConfigH5CallEnvelope.param.isStatusBarWhiteColor);

                applyLeftBar(navBarConfigH5CallEnvelope.param.left);
                applyCenterBar(navBarConfigH5CallEnvelope.param.center);
                applyRightBar(navBarConfigH5CallEnvelope.param.right);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only Exception subclasses are logged; an Error is dropped here.
                if(throwable instanceof Exception){
                    AppUtils.logException((Exception) throwable);
                }
            }
        });

    }


    /**
     * 背景色、字体色、透明度
     */
    public void applyNavBarStyle(String bgColor, String fontColor, String opacity, String isStatusBarWhiteColor) {
        // Without a title layout nothing changes, including the status bar mode.
        AppTitleView titleLayout = webViewHost.getWebViewTitleLayout();
        if(titleLayout == null){
            return;
        }

        // An empty color string keeps the current color. A non-empty one goes through
        // Color.parseColor, which throws on an unrecognised format.
        if(!TextUtils.isEmpty(bgColor)){
            int colorBg = Color.parseColor(bgColor);
            titleLayout.setBackGroundColor(colorBg);
        }

        // The font color is applied to the text of all six title buttons at once.
        if(!TextUtils.isEmpty(fontColor)){
            int colorFont = Color.parseColor(fontColor);
            titleLayout.getLeftView().getTextView().setTextColor(colorFont);
            titleLayout.getLeftSecondView().getTextView().setTextColor(colorFont);
            titleLayout.getCenterView().getTextView().setTextColor(colorFont);
            titleLayout.getCenterSecondView().getTextView().setTextColor(colorFont);
            titleLayout.getRightView().getTextView().setTextColor(colorFont);
            titleLayout.getRightSecondView().getTextView().setTextColor(colorFont);
        }

        // The opacity string is parsed as a float and truncated to an int: "128" gives 128 and
        // "0.5" gives 0. Null or unparsable text falls back to 0 because the exception is
        // swallowed.
        float alpha = 0;
        try {
            alpha = Float.parseFloat(opacity);
        } catch (Exception e) {

        }
        titleLayout.setBackGroundAlpha((int)alpha);

        // Dark status bar mode is on unless isStatusBarWhiteColor is exactly "true".
        RomUtils.setStatusBarDarkMode(webViewHost.getWebappActivity(), !TextUtils.equals(isStatusBarWhiteColor, "true"));
    }


    /**
     * The left side's left button goes through applyButtonContent, which keeps the back-button
     * styling. Its right button is shown only when it is present.
     */
    public void applyLeftBar(NavBarSide left) {
        LibImageButton leftSecondView = webViewHost.getWebViewTitleLayout().getLeftSecondView();
        // A missing left side restores the default back icon with empty text and hides the second
        // left button.
        if(left == null){
            webViewHost.getWebViewTitleLayout().setLeftTextAndImage("", R.mipmap.icon_back, null);
            leftSecondView.setVisibility(View.GONE);
        } else {
            applyButtonContent(left.left, webViewHost.getWebViewTitleLayout().getLeftView());
            if(left.right != null){
                leftSecondView.setVisibility(View.VISIBLE);
                applyButtonItem(left.right, leftSecondView);
            } else {
                leftSecondView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Unlike applyButtonItem, this never changes visibility, and it treats a null or empty type as
     * an icon, so only a non-empty type other than "icon" produces text. Example: type null with
     * value "" shows the back icon, while type "text" with value "Close" sets the text.
     */
    public void applyButtonContent(NavButton navButton, LibImageButton libImageButton) {
        if(libImageButton == null){
            return;
        }
        ImageView imageView = libImageButton.getImageView();
        TextView textView = libImageButton.getTextView();

        String navText = "";

        if(navButton == null) {
            // A null button resets the title layout's left view to the back icon, whichever button
            // was passed in.
            webViewHost.getWebViewTitleLayout().setLeftTextAndImage("", R.mipmap.icon_back, null);
        } else {
            navText = navButton.value;
            if(TextUtils.isEmpty(navText)){
                navText = "";
            }
            String type = navButton.type;
            boolean isicon = true;
            if(!TextUtils.isEmpty(type) && !TextUtils.equals(type, "icon")){
                isicon = false;
            }

            if(isicon){
                if(TextUtils.isEmpty(navButton.value)){
                    imageView.setImageResource(R.mipmap.icon_back);
                } else {
                    // In icon mode, a non-empty value is read as a Base64-encoded bitmap.
                    Bitmap bitmap = WebUtils.decodeBase64Bitmap(navButton.value);
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                textView.setText(navText);
            }

        }
    }

    /**
     * The center side's left button maps to the center view and its right button to the center
     * second view. A missing side or a missing button is set to GONE.
     */
    public void applyCenterBar(NavBarSide center) {
        LibImageButton centerViewAbs = webViewHost.getWebViewTitleLayout().getCenterView();
        LibImageButton centerViewRel = webViewHost.getWebViewTitleLayout().getCenterSecondView();
        if(center == null){
            centerViewAbs.setVisibility(View.GONE);
            centerViewRel.setVisibility(View.GONE);
        } else {
            if(center.left == null){
                centerViewAbs.setVisibility(View.GONE);
            } else {
                centerViewAbs.setVisibility(View.VISIBLE);
                applyButtonItem(center.left, centerViewAbs);
            }

            if(center.right == null){
                centerViewRel.setVisibility(View.GONE);
            } else {
                centerViewRel.setVisibility(View.VISIBLE);
                applyButtonItem(center.right, centerViewRel);
            }
        }
    }

    /**
     * On the right side the mapping is crossed: right.right drives the right view, and right.left
     * drives the right second view.
     */
    public void applyRightBar(NavBarSide right) {
        LibImageButton rightViewAbs = webViewHost.getWebViewTitleLayout().getRightView();
        LibImageButton rightViewRel = webViewHost.getWebViewTitleLayout().getRightSecondView();
        if(right == null){
            rightViewAbs.setVisibility(View.GONE);
            rightViewRel.setVisibility(View.GONE);
        } else {
            if(right.right == null){
                // INVISIBLE, unlike GONE, hides the right view but keeps its layout space.
                rightViewAbs.setVisibility(View.INVISIBLE);
            } else {
                rightViewAbs.setVisibility(View.VISIBLE);
                applyButtonItem(right.right, rightViewAbs);
            }

            if(right.left == null){
                rightViewRel.setVisibility(View.GONE);
            } else {
                rightViewRel.setVisibility(View.VISIBLE);
                applyButtonItem(right.left, rightViewRel);

                if(right.left != null && TextUtils.equals(right.left.type, "icon")){
                    // An icon in the right second view gets a fixed height of 25dp, converted to
                    // pixels.
                    webViewHost.getWebViewTitleLayout().getRightSecondView().setImageViewHeight(DeviceInfo.dpToPx(25.0F));
                }
            }
        }

    }


    public void applyButtonItem(NavButton navButton, LibImageButton libImageButton) {
        if(libImageButton == null){
            return;
        }
        ImageView imageView = libImageButton.getImageView();
        TextView textView = libImageButton.getTextView();

        // Both children are hidden first, so afterwards exactly one is shown, or none for a null
        // button. Only a type equal to "icon" shows the image; any other type, null included,
        // shows the value as text, with a null value turned into an empty string.
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        if(navButton == null){
        } else {
            String navText = navButton.value;
            if(TextUtils.isEmpty(navText)){
                navText = "";
            }
            String type = navButton.type;

            if(TextUtils.equals(type, "icon")){
                imageView.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(navButton.value)){
                    imageView.setImageResource(R.mipmap.icon_back);
                } else {
                    Bitmap bitmap = WebUtils.decodeBase64Bitmap(navButton.value);
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(navText);
            }
        }
    }


    /**
     * 返回
     */
    @JavascriptInterface
    public void set_webview_back(String content) {

        // The delta string is parsed off the main thread, and goBack runs on the main thread.
        WebUtils.fetchJson(content, DeltaResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<H5CallEnvelope<DeltaResponse>>() {
            @Override
            public void accept(H5CallEnvelope<DeltaResponse> deltaH5CallEnvelope) throws Exception {
                if(deltaH5CallEnvelope== null || deltaH5CallEnvelope.param == null){
                    return;
                }

                // An unparsable delta is logged and left at 0, so goBack does nothing.
                int delta = 0;
                try {
                    delta = Integer.parseInt(deltaH5CallEnvelope.param.delta);
                }catch (Exception e){
                    AppUtils.logException(e);
                }

                goBack(delta);
            }
        });
    }


    /**
     * Only a positive delta has an effect: the activity finishes with RESULT_OK and a delta extra
     * one lower, so a delta of 3 returns 2 to the caller. A HomeMainActivity host is never
     * finished.
     */
    public void goBack(int delta){
        // web view 后退
        if(delta > 0){
            Intent intent = new Intent();
            intent.putExtra("delta",(delta-1));
            if(!(webViewHost.getWebappActivity() instanceof HomeMainActivity)){
                webViewHost.getWebappActivity().setResult(Activity.RESULT_OK, intent);
                webViewHost.getWebappActivity().finish();
            }
        }
    }

    @JavascriptInterface
    public void share_weixin_msg(String content){
        final H5CallRequest weixinRequest = H5CallRequest.createH5CallContent(content);
        shareWeixinContent = weixinRequest;
        // Parsing runs on the io scheduler, and the share action is created on the main thread
        // once parsing completes.
        WebUtils.fetchJson(content, MiniProgramShare.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<H5CallEnvelope<MiniProgramShare>>() {
            @Override
            public void accept(H5CallEnvelope<MiniProgramShare> miniProgramShareH5CallEnvelope) throws Exception {
                // The action is built from this call's request and passed as the consumer of a
                // storage permission request.
                WeChatShareAction weChatShareAction = new WeChatShareAction(webViewHost.getWebappActivity(), weixinRequest);
                PermissionRequester.requestPermissions(webViewHost.getWebappActivity(), weChatShareAction, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    @JavascriptInterface
    public void share_social_msg(String content) {
        final H5CallRequest socialRequest = H5CallRequest.createH5CallContent(content);
        shareSocialContent = socialRequest;
        // Same flow as share_weixin_msg, but parsing into ShareRequest and using a ShareAction.
        WebUtils.fetchJson(content, ShareRequest.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<H5CallEnvelope<ShareRequest>>() {
            @Override
            public void accept(H5CallEnvelope<ShareRequest> miniProgramShareH5CallEnvelope) throws Exception {
                ShareAction shareAction = new ShareAction(webViewHost.getWebappActivity(), socialRequest);
                PermissionRequester.requestPermissions(webViewHost.getWebappActivity(), shareAction, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }


    @JavascriptInterface
    public void share_social_popup(String content) {
        final H5CallRequest popupRequest = H5CallRequest.createH5CallContent(content);
        sharePopupContent = popupRequest;
        // Same flow again, parsing into ShareParams and handing a ShareAction2 to the storage
        // permission request.
        WebUtils.fetchJson(content, ShareParams.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<H5CallEnvelope<ShareParams>>() {
            @Override
            public void accept(H5CallEnvelope<ShareParams> shareParamsH5CallEnvelope) throws Exception {
                ShareAction2 shareAction = new ShareAction2(webViewHost.getWebappActivity(), popupRequest);
                PermissionRequester.requestPermissions(webViewHost.getWebappActivity(), shareAction, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }


    /**
     * Returns the request from the latest set_navbar call, or null before the first one.
     */
    public H5CallRequest getNavbarContent() {
        return navbarContent;
    }
}
