/*
 * Hosts a web page in a BridgeWebView and answers the page's native requests: title bar buttons,
 * back handling, login gating, file and camera pickers, contacts, QR scan, face and ID card
 * results. The static launchJFWebviewActivity turns query flags in the URL into intent extras, and
 * onInitParams reads them back into fields that initView, initTitleLayout and initWebview depend
 * on. Results from started activities come back through onActivityResult. It fetches the saved
 * H5CallRequest from a JsInterfaceManager interface and replies through JsCaller. Results that
 * other screens leave in preferences are delivered on each onResume. Pending file chooser
 * callbacks wait in two public fields until uploadData2H5 or cancelUploadData2H5 answers and
 * clears them.
 */
package com.ly.fn.ins.android.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ly.fn.ins.android.AppRoutes;
import com.ly.fn.ins.android.PrefsHelper;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.usercenter.LoginCallback;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.utils.immersion.WebviewLayoutListener;
import com.ly.fn.ins.android.utils.urlroute.RouteRegistry;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.webview.bridge2.ApiRequestHandler;
import com.ly.fn.ins.android.webview.bridge2.ErrorHeaderFactory;
import com.ly.fn.ins.android.webview.bridge2.JsCaller;
import com.ly.fn.ins.android.webview.bridge2.WebUtils;
import com.ly.fn.ins.android.webview.bridge2.WebappHost;
import com.ly.fn.ins.android.webview.bridge2.WxPayHandler;
import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.common.FaceResponse;
import com.ly.fn.ins.android.webview.entity.common.IdCardResponse;
import com.ly.fn.ins.android.webview.entity.common.PhotoRequest;
import com.ly.fn.ins.android.webview.entity.common.ResultResponse;
import com.ly.fn.ins.android.webview.entity.common.WebRequest;
import com.ly.fn.ins.android.webview.entity.event.ResultData;
import com.ly.fn.ins.android.webview.entity.share.NavBarConfig;
import com.ly.fn.ins.android.webview.entity.webUser.contacts.Contact2;
import com.ly.fn.ins.android.webview.entity.webUser.contacts.ContactList;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.SystemSettings;
import com.norvovo.jfapplib.permission.OnPermissionGranted;
import com.norvovo.jfapplib.permission.PermissionHelper;
import com.qualerel.lib.core.encode.base64.Base64Util;
import com.qualerel.lib.core.encode.json.JsonParser;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.view.ProgressBarDialog;
import com.qualerel.utils.contact.ContactInfo;
import com.qualerel.utils.contact.ContactUtils;
import com.qualerel.utils.ui.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 统一入口
 */
@NBSInstrumented
public class JFWebviewActivity extends JFBasicActivity implements View.OnClickListener, WebappHost {
    /**
     * Root container bound from the layout; initView adds the inflated title and web view layout
     * into it.
     */
    @BindView(R.id.webviewActivityLayout)
    RelativeLayout webviewActivityLayout;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them. A
     * LOGIN_REQUEST_CODE result is received but does nothing.
     */
    public final static int LOGIN_REQUEST_CODE = 0x1;
    //string参数直接返回json
    public final static int SCAN_REQUEST_CODE = 0x2;
    public final static int OPEN_FACE_RECOGNIZATION = 0x3;
    public final static int SCAN_IDENTITY_CARD = 0x4;
    public final static int READ_CONTACT = 0x6;
    /**
     * Used when one page opens another in a new JFWebviewActivity; the child's result may carry a
     * "delta" extra that is replayed as a history step.
     */
    public final static int OPEN_NEW_URL_REQUEST_CODE = 999;

    public final static int RESULT_CODE_PICK = 9;
    public final static int RESULT_CODE_CAMERA = 10;
    public final static int RESULT_CODE_VIDEO = 11;

    public String compressPath = "";
    /**
     * Default page; replaced only when the launch intent has a "url" extra.
     */
    public String loadUrl = "http://localhost:20001";
    BridgeWebView bridgeWebView;
    ProgressBar webviewProgressBar;
    AppTitleView webviewTitleView;
    /**
     * Display and behaviour flags filled from intent extras in onInitParams; each stays false when
     * its extra is absent.
     */
    public boolean transparentTitle = false;
    public boolean isNavbarHidden = false;
    public boolean needLogin = false;
    public boolean webviewHistory = false;
    /**
     * Set by takeCamera before the camera starts. It is read back for RESULT_CODE_CAMERA, because
     * the photo is written to this EXTRA_OUTPUT location rather than returned in the result
     * intent.
     */
    Uri cameraUri;
    JsInterfaceManager jfWebviewJsInterfaceHandler;
    JsCaller webviewCallBackHandler;
    WxPayHandler wxPayTools;

    /**
     * Empty or null URLs are ignored. URLs starting with "tcfclient" go to the app router, and
     * URLs with ntv_external_url open in an outside ACTION_VIEW handler. Every other URL opens a
     * new JFWebviewActivity with four flags taken from the query. For example, if hasParam finds
     * ntv_bar_float and ntv_login, the page gets a floating title bar and requires login, while
     * the hidden bar and history flags stay false.
     */
    public static void launchJFWebviewActivity(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //跨域APP交互
        if (url.startsWith("tcfclient")) {
            // Routed against the application instance; no web view is opened for these URLs.
            RouteRegistry.newRoute(url).route(AppMain.getInstance());
        } else {
            //直接取url拼接的参数
            String params = WebUtils.getQueryString(url);
            //针对web的ntv_external_url单独处理外链打出
            if (WebUtils.hasParam(params, "ntv_external_url")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } else {
                launchJFWebviewActivity(activity, url, WebUtils.hasParam(params, "ntv_bar_float"),
                        WebUtils.hasParam(params, "ntv_bar_hidden"),
                        WebUtils.hasParam(params, "ntv_login"),
                        WebUtils.hasParam(params, "ntv_webview_history"));
            }
        }
    }

    /**
     * Opened for result with OPEN_NEW_URL_REQUEST_CODE. When the caller is itself a
     * JFWebviewActivity, its onActivityResult receives the child's "delta".
     */
    private static void launchJFWebviewActivity(Activity activity, String url, boolean ntv_bar_float, boolean ntv_bar_hidden, boolean ntv_login, boolean ntv_webview_history) {
        Intent webViewIntent = new Intent(activity, JFWebviewActivity.class);
        if (!TextUtils.isEmpty(url)) {
            webViewIntent.putExtra("url", url);
        }

        //Title是否是悬浮状态
        webViewIntent.putExtra("transparentTitle", ntv_bar_float);
        //Title是否隐藏
        webViewIntent.putExtra("isNavbarHidden", ntv_bar_hidden);
        //登录跳转
        webViewIntent.putExtra("needLogin", ntv_login);
        //新读取history
        webViewIntent.putExtra("webviewHistory", ntv_webview_history);
        activity.startActivityForResult(webViewIntent, OPEN_NEW_URL_REQUEST_CODE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Each extra is checked with hasExtra first, so a missing extra keeps the field's default
        // instead of overwriting it.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("url")) {
            loadUrl = intent.getStringExtra("url");
        }
        if (intent != null && intent.hasExtra("transparentTitle")) {
            transparentTitle = intent.getBooleanExtra("transparentTitle", false);
        }

        if (intent != null && intent.hasExtra("isNavbarHidden")) {
            isNavbarHidden = intent.getBooleanExtra("isNavbarHidden", false);
        }

        if (intent != null && intent.hasExtra("needLogin")) {
            needLogin = intent.getBooleanExtra("needLogin", false);
        }

        if (intent != null && intent.hasExtra("webviewHistory")) {
            webviewHistory = intent.getBooleanExtra("webviewHistory", false);
        }

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // initView needs the flags read in onInitParams; initBottomSide then attaches to the
        // content view once the layout is in place.
        initView();
        initBottomSide();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Both handlers deliver results that another screen saved in preferences while this page
        // was hidden. Each handler clears its key after replying, so a stored result reaches the
        // page once.
        processDataCallBack();
        processSettingsCallBack();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Reads a JSON CallbackResult holding the original request and a result string. It replies
     * through JsCaller and then blanks the stored value. An empty string means nothing is pending.
     * This depends on webviewCallBackHandler having been created by initWebview.
     */
    public void processDataCallBack() {
        String dataCallback = PrefsHelper.getString(this, "web_view_prefer", "web_view_data_call_back", "");
        if (!TextUtils.isEmpty(dataCallback)) {
            CallbackResult callbackResult = JsonParser.getInstance().fromJson(dataCallback, CallbackResult.class);
            H5CallRequest CBContextObject = callbackResult.dataCallbackContent;
            String result = callbackResult.result;
            webviewCallBackHandler.invokeCallback(CBContextObject, result);
            PrefsHelper.putString(this, "web_view_prefer", "web_view_data_call_back", "");
        }
    }


    /**
     * The pending request is stored under the key AppRoutes.settingsUrl. The reply is "1" when
     * SystemSettings.isEnabled() is true and "0" otherwise, read at resume time.
     */
    private void processSettingsCallBack() {
        String settingCallback = PrefsHelper.getString(this, "web_view_prefer", AppRoutes.settingsUrl, "");
        if (!TextUtils.isEmpty(settingCallback)) {
            H5CallRequest CBContextObject = JsonParser.getInstance().fromJson(settingCallback, H5CallRequest.class);
            ResultData result = new ResultData();
            result.result = SystemSettings.isEnabled() ? "1" : "0";
            webviewCallBackHandler.invokeCallback(CBContextObject, result);
            PrefsHelper.putString(this, "web_view_prefer", AppRoutes.settingsUrl, "");
        }
    }


    /**
     * Attaches the layout listener to the window content root. It runs again after a successful
     * login.
     */
    private void initBottomSide() {
        WebviewLayoutListener.attach(this, findViewById(android.R.id.content));
    }

    /**
     * transparentTitle selects the layout variant: webview_below_layout when the title floats,
     * webview_abolve_layout otherwise. The layout is inflated with no parent and then added, and
     * both the title view and the web view are looked up inside it.
     */
    private void initView() {
        RelativeLayout relativeLayout;
        if (transparentTitle) {
            relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.webview_below_layout, null);
            webviewActivityLayout.addView(relativeLayout);
        } else {
            relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.webview_abolve_layout, null);
            webviewActivityLayout.addView(relativeLayout);
        }
        initTitleLayout(relativeLayout);
        initWebview(relativeLayout);
    }

    /**
     * Creates the JS caller and payment helper, installs the chrome client, web view client and
     * download listener, and then decides when to load. If needLogin is set and no user session
     * exists, loading waits for login. Success notifies the page's user interface, loads loadUrl
     * and re-attaches the layout listener, while failure closes the activity. Otherwise loadUrl
     * loads at once.
     */
    public void initWebview(RelativeLayout relativeLayout) {
        bridgeWebView = (BridgeWebView) relativeLayout.findViewById(R.id.bridgeWebView);
        webviewProgressBar = (ProgressBar) relativeLayout.findViewById(R.id.progressBar);
        webviewCallBackHandler = new JsCaller(this);
        wxPayTools = new WxPayHandler(this);
        bridgeWebView.setWebChromeClient(new JFChromeClient());
        bridgeWebView.setWebViewClient(new JFWebViewClient());
        // Downloads are not handled in the web view; each one is handed to an outside browser.
        bridgeWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadByBrowser(url);
            }
        });
        jfWebviewJsInterfaceHandler = JsInterfaceManager.create(this);
        if (needLogin && !UserSessionManager.isLoggedIn()) {
            UserSessionManager.login(new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    jfWebviewJsInterfaceHandler.getUserInterface().onLogin();
                    if (needLogin && bridgeWebView != null) {
                        bridgeWebView.loadUrl(loadUrl);
                    }
                    initBottomSide();
                }

                @Override
                public void onLoginFailed() {
                    if (needLogin) {
                        JFWebviewActivity.this.finish();
                    }
                }
            });
        } else {
            bridgeWebView.loadUrl(loadUrl);
        }
    }

    /**
     * With webviewHistory set, the left icon becomes a close icon. All six title views send clicks
     * to onClick. A floating title gets zero background alpha, and a hidden navbar is set to GONE,
     * which removes it from layout.
     */
    public void initTitleLayout(RelativeLayout relativeLayout) {
        webviewTitleView = (AppTitleView) relativeLayout.findViewById(R.id.webview_title_layout);
        if (webviewHistory) {
            webviewTitleView.setLeftImageSrc(R.mipmap.icon_webview_close);
        }
        webviewTitleView.getLeftView().setOnClickListener(this);
        webviewTitleView.getLeftSecondView().setOnClickListener(this);
        webviewTitleView.getCenterView().setOnClickListener(this);
        webviewTitleView.getCenterSecondView().setOnClickListener(this);
        webviewTitleView.getRightView().setOnClickListener(this);
        webviewTitleView.getRightSecondView().setOnClickListener(this);
        webviewTitleView.setStatusBarVisible(true);
        if (transparentTitle) {
            webviewTitleView.setBackGroundAlpha(0);
            webviewTitleView.setTitleBackGroundAlpha(0);
        }
        if (isNavbarHidden) {
            webviewTitleView.setVisibility(View.GONE);
        } else {
            webviewTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A transparent status bar tint goes with the floating title; otherwise the app theme color is
     * used.
     */
    @Override
    protected void refreshStatuBarColor() {
        if (transparentTitle) {
            setStatusBarTintResource(R.color.transparent);
        } else {
            setStatusBarTintResource(R.color.app_theme_color);
        }
    }

    /**
     * Handles the title bar's back action. If the page's last navbar config has left.forbidBack
     * equal to "true", the activity stays open. The page's navbar callback then receives
     * left.left.tagName, or an empty string when that button is absent. In every other case,
     * including no config at all, the activity finishes.
     */
    @Override
    protected void backToParentActivity() {
        H5CallRequest requestObject = jfWebviewJsInterfaceHandler.getBarInterface().getNavbarContent();
        H5CallEnvelope h5CallContentObject = null;
        if (requestObject != null) {
            h5CallContentObject = requestObject.getH5CallContentObject(NavBarConfig.class);
        }
        //实现使用时标签对应的手动返回
        if (h5CallContentObject != null
                && h5CallContentObject.param != null
                && ((NavBarConfig) h5CallContentObject.param).left != null
                && TextUtils.equals(((NavBarConfig) h5CallContentObject.param).left.forbidBack, "true")) {
            String param = "";
            if (((NavBarConfig) h5CallContentObject.param).left.left != null) {
                param = ((NavBarConfig) h5CallContentObject.param).left.left.tagName;
            }
            webviewCallBackHandler.callJs(h5CallContentObject.CBPluginName, h5CallContentObject.CBTagName, param, null);
            return;
        }
        finish();
    }

    /**
     * The back key steps back in web history only when webviewHistory is set and history exists,
     * and it consumes the key in that case. Otherwise back calls finish and still passes the key
     * to super. Other keys go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        if ((keyCode == KeyEvent.KEYCODE_BACK) && bridgeWebView.canGoBack() && webviewHistory) {
            bridgeWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each title view maps to one tagName in the page's NavBarConfig: left text to left.right,
     * right second to right.left, right title to right.right, second title to center.right, and
     * title to center.left. The tagName is sent to the navbar callback's plugin and tag. Nothing
     * happens when the page has set no config or the matching button is absent, and ids not listed
     * do nothing here.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            //左：左，右：右，中：左+中+右
            case R.id.common_page_left_text:
                H5CallRequest requestObject = jfWebviewJsInterfaceHandler.getBarInterface().getNavbarContent();
                if (requestObject == null) {
                    break;
                }
                H5CallEnvelope h5CallContentObject = requestObject.getH5CallContentObject(NavBarConfig.class);
                if (h5CallContentObject != null
                        && h5CallContentObject.param != null
                        && ((NavBarConfig) h5CallContentObject.param).left != null
                        && ((NavBarConfig) h5CallContentObject.param).left.right != null) {
                    webviewCallBackHandler.callJs(h5CallContentObject.CBPluginName, h5CallContentObject.CBTagName, ((NavBarConfig) h5CallContentObject.param).left.right.tagName, null);
                }
                break;
            case R.id.common_page_right_second_title:
                H5CallRequest requestObject1 = jfWebviewJsInterfaceHandler.getBarInterface().getNavbarContent();
                if (requestObject1 == null) {
                    break;
                }
                H5CallEnvelope h5CallContentObject2 = requestObject1.getH5CallContentObject(NavBarConfig.class);
                if (h5CallContentObject2 != null
                        && h5CallContentObject2.param != null
                        && ((NavBarConfig) h5CallContentObject2.param).right != null
                        && ((NavBarConfig) h5CallContentObject2.param).right.left != null) {
                    webviewCallBackHandler.callJs(h5CallContentObject2.CBPluginName, h5CallContentObject2.CBTagName, ((NavBarConfig) h5CallContentObject2.param).right.left.tagName, null);
                }
                break;
            case R.id.common_page_right_title:
                H5CallRequest requestObject2 = jfWebviewJsInterfaceHandler.getBarInterface().getNavbarContent();
                if (requestObject2 == null) {
                    break;
                }
                H5CallEnvelope h5CallContentObject3 = requestObject2.getH5CallContentObject(NavBarConfig.class);
                if (h5CallContentObject3 != null
                        && h5CallContentObject3.param != null
                        && ((NavBarConfig) h5CallContentObject3.param).right != null
                        && ((NavBarConfig) h5CallContentObject3.param).right.right != null) {
                    webviewCallBackHandler.callJs(h5CallContentObject3.CBPluginName, h5CallContentObject3.CBTagName, ((NavBarConfig) h5CallContentObject3.param).right.right.tagName, null);
                }
                break;
            case R.id.common_page_second_title:
                H5CallRequest requestObject3 = jfWebviewJsInterfaceHandler.getBarInterface().getNavbarContent();
                if (requestObject3 == null) {
                    break;
                }
                H5CallEnvelope h5CallContentObject4 = requestObject3.getH5CallContentObject(NavBarConfig.class);
                if (h5CallContentObject4 != null
                        && h5CallContentObject4.param != null
                        && ((NavBarConfig) h5CallContentObject4.param).center != null
                        && ((NavBarConfig) h5CallContentObject4.param).center.right != null) {
                    webviewCallBackHandler.callJs(h5CallContentObject4.CBPluginName, h5CallContentObject4.CBTagName, ((NavBarConfig) h5CallContentObject4.param).center.right.tagName, null);
                }
                break;
            case R.id.common_page_title:
                H5CallRequest requestObject4 = jfWebviewJsInterfaceHandler.getBarInterface().getNavbarContent();
                if (requestObject4 == null) {
                    break;
                }
                H5CallEnvelope h5CallContentObject5 = requestObject4.getH5CallContentObject(NavBarConfig.class);
                if (h5CallContentObject5 != null
                        && h5CallContentObject5.param != null
                        && ((NavBarConfig) h5CallContentObject5.param).center != null
                        && ((NavBarConfig) h5CallContentObject5.param).center.left != null) {
                    webviewCallBackHandler.callJs(h5CallContentObject5.CBPluginName, h5CallContentObject5.CBTagName, ((NavBarConfig) h5CallContentObject5.param).center.left.tagName, null);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Runs after permission for RESULT_CODE_PICK is granted through checkImagePermission.
     */
    @OnPermissionGranted(requestCode = RESULT_CODE_PICK)
    public void selectImagePermissionBellow() {
        //动态选择相册或者照相然后选择相片
        showCameraDialog();
    }

    /**
     * Runs after permission for RESULT_CODE_VIDEO is granted, and starts the video recorder with
     * that same code as the request code.
     */
    @OnPermissionGranted(requestCode = RESULT_CODE_VIDEO)
    public void videoPermission() {
        recordVideo(RESULT_CODE_VIDEO);
    }

    /**
     * Shows a bottom popup offering album, camera or cancel. It is as wide as the screen and one
     * third as tall, so a 1920 px screen gives 640 px. The window is dimmed to alpha 0.5 while the
     * popup shows, and the dismiss listener restores alpha 1 whether a button or an outside touch
     * closed it.
     */
    private void showCameraDialog() {
        View view = View.inflate(this, R.layout.dialog_camera_layout, null);
        Button btn_pop_album = (Button) view.findViewById(R.id.btn_pop_album);
        Button btn_pop_camera = (Button) view.findViewById(R.id.btn_pop_camera);
        Button btn_pop_cancel = (Button) view.findViewById(R.id.btn_pop_cancel);
        //获取屏幕的宽、高
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels * 1 / 3;

        final PopupWindow popupWindow = new PopupWindow(view, widthPixels, heightPixels);
        popupWindow.setAnimationStyle(R.style.lib_dialog_bottom_animation);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        btn_pop_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                selectImage(RESULT_CODE_PICK);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn_pop_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                takeCamera(RESULT_CODE_CAMERA);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);
    }

    private void takeCamera(int takePhotoCode) {
        try {
            File imageFile = createImageFile();
            if (Build.VERSION.SDK_INT >= 24) {
                cameraUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
            } else {
                cameraUri = Uri.fromFile(imageFile);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("android.intent.extras.CAMERA_FACING_BACK", 1);
            startActivityForResult(intent, takePhotoCode);
        } catch (Exception e) {
            AppUtils.logWithTag("JFWebviewActivity", e.getMessage());
            cancelUploadData2H5();
        }
    }

    // 在外部存储目录创建临时图片文件，失败时返回null
    private File createImageFile() {
        File storageDir = Environment.getExternalStorageDirectory();
        File imageFile = null;
        try {
            // createTempFile inserts random characters between prefix and suffix, so two photos
            // taken in the same second still get distinct files.
            imageFile = File.createTempFile(generateFileName(), ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * Builds the prefix "JPEG_" plus a 15-character yyyyMMdd_HHmmss stamp in the default time zone
     * plus "_", 21 characters in all.
     */
    public static String generateFileName() {
        return "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
    }

    /**
     * The web view is destroyed and its field cleared after super.onDestroy; the payment helper is
     * released when it exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bridgeWebView.destroy();
        bridgeWebView = null;
        if (wxPayTools != null) {
            wxPayTools.release();
        }
    }


    /**
     * Routes each result to the page request that started it. Contacts, scan and face results are
     * sent only on RESULT_OK with data. ID card results always get a reply. File and video picks,
     * and camera shots, reply either with URIs or with null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case READ_CONTACT:
                if (resultCode == RESULT_OK && intent != null) {
                    setContactsToH5(intent);
                }
                break;
            case LOGIN_REQUEST_CODE:
                break;
            case SCAN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String resultStr = intent.getStringExtra("resultStr");
                    ResultResponse resultResponse = new ResultResponse();
                    resultResponse.resultStr = resultStr;
                    H5CallRequest cbContextObject = jfWebviewJsInterfaceHandler.getUtilInterface().getScanContent();
                    webviewCallBackHandler.invokeCallback(cbContextObject, resultResponse);
                }
                break;
            case OPEN_FACE_RECOGNIZATION:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    FaceResponse faceResponse = new FaceResponse();

                    String result = intent.getStringExtra("status");
                    // Only the last character of the "status" extra is kept; for example, a value
                    // ending in "2" gives status "2".
                    String status = result.substring(result.length() - 1);
                    String message = intent.getStringExtra("resultString");
                    String delta = intent.getStringExtra("delta");
                    byte[] facePicByte = (byte[]) intent.getSerializableExtra("faceByte");
                    byte[] envPicByte = (byte[]) intent.getSerializableExtra("envByte");
                    faceResponse.status = status;
                    faceResponse.message = message;
                    faceResponse.delta = delta;
                    if (facePicByte != null) {
                        // Face and environment images arrive as byte arrays and are sent to the
                        // page Base64-encoded. Each image is added only when present.
                        String faceImgBase64 = new String(Base64Util.encode(facePicByte));
                        faceResponse.faceImgBase64 = faceImgBase64;
                    }
                    if (envPicByte != null) {
                        String image_env = new String(Base64Util.encode(envPicByte));
                        faceResponse.image_env = image_env;
                    }
                    H5CallRequest cbContextObject = jfWebviewJsInterfaceHandler.getUtilInterface().getFaceContent();
                    webviewCallBackHandler.invokeCallback(cbContextObject, faceResponse);
                }
                break;
            case SCAN_IDENTITY_CARD:
                // The saved request is fetched before the result check, so a cancelled scan is
                // also answered, with status "3".
                H5CallRequest cbContextObject = jfWebviewJsInterfaceHandler.getUtilInterface().getIdentityContent();
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    IdCardResponse idCardResponse = new IdCardResponse();
                    String status = intent.getStringExtra("status");
                    String message = intent.getStringExtra("resultString");
                    String idcardImg = intent.getStringExtra("idcardImg");
                    String portraitImg = intent.getStringExtra("portraitImg");

                    try {
                        // Parsing and reprinting normalises the status; for example, "01" becomes
                        // "1". A non-numeric value is logged and leaves the status as the response
                        // object's own default.
                        idCardResponse.result.status = "" + Integer.parseInt(status);
                    } catch (NumberFormatException e) {
                        AppUtils.logException(e);
                    }
                    idCardResponse.result.message = message;
                    idCardResponse.cardInfo.idCardImgBase64 = idcardImg;
                    idCardResponse.cardInfo.portraitImgBase64 = portraitImg;
                    // The page's original PhotoRequest may carry getDataParams. When it does and
                    // the scan status is "0", getDetail runs a network lookup before replying.
                    // Otherwise the scan result is returned as is.
                    PhotoRequest photoRequest = cbContextObject.getH5CallContentObject(PhotoRequest.class).param;
                    WebRequest requestDetail = photoRequest.getDataParams;
                    if (requestDetail != null && "0".equals(idCardResponse.result.status)) {
                        getDetail(cbContextObject, requestDetail, idCardResponse);
                    } else {
                        webviewCallBackHandler.invokeCallback(cbContextObject, idCardResponse);
                    }
                } else {
                    IdCardResponse idCardResponse = new IdCardResponse();
                    idCardResponse.result.status = "3";
                    webviewCallBackHandler.invokeCallback(cbContextObject, idCardResponse);
                }
                break;
            case RESULT_CODE_PICK:

            case RESULT_CODE_VIDEO:
                //选择文件包括照相
                if (resultCode == RESULT_OK && intent != null) {
                    // A multi-select ClipData fills the array item by item. When the intent also
                    // has a data string, that single URI replaces the array.
                    Uri[] results = null;
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                    uploadData2H5(results);
                } else {
                    cancelUploadData2H5();
                }
                break;
            case RESULT_CODE_CAMERA:
                //照相
                if (resultCode == RESULT_OK) {
                    // Only the result code is checked, because the photo is already at cameraUri.
                    uploadData2H5(new Uri[]{cameraUri});
                } else {
                    cancelUploadData2H5();
                }
                break;
            case OPEN_NEW_URL_REQUEST_CODE:
                if (resultCode == RESULT_OK && intent != null) {
                    // A missing "delta" defaults to 0, and the value is handed to the page's
                    // navbar interface to move through history.
                    int delta = intent.getIntExtra("delta", 0);
                    jfWebviewJsInterfaceHandler.getBarInterface().goBack(delta);
                }
                break;
        }
    }

    /**
     * On Lollipop and above the page waits on the array callback; older versions use the
     * single-URI callback and receive only the first element. Each callback is cleared after use
     * so one chooser is never answered twice.
     */
    private void uploadData2H5(Uri[] results) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            Uri uri = results[0];
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Answers whichever chooser callback is pending with null and clears it, which releases the
     * page's file input after a cancel or failure.
     */
    private void cancelUploadData2H5() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * WebappHost accessors through which the bridge code reaches this activity's web view, title
     * bar, JS caller and payment helper.
     */
    @Override
    public WebView getWebView() {
        return bridgeWebView;
    }

    @Override
    public AppTitleView getWebViewTitleLayout() {
        return webviewTitleView;
    }

    @Override
    public JsCaller getWebviewCallBackHandler() {
        return webviewCallBackHandler;
    }

    @Override
    public WxPayHandler getWxPayTools() {
        return wxPayTools;
    }

    /**
     * Pending file chooser callbacks for the single-URI and multi-URI forms. They are public so
     * code outside this class can set them, and they are answered and cleared by uploadData2H5 or
     * cancelUploadData2H5.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadCallbackAboveL;


    /**
     * Reads the picked contact's name and phone. If access is denied, a toast asks the user to
     * type them in, and both values stay null. A one-entry ContactList is built only when the name
     * or the phone is non-empty; otherwise null is sent. The saved contacts request is answered in
     * every case.
     */
    private void setContactsToH5(Intent data) {
        String phone = null;
        String name = null;
        if (data != null) {
            try {
                ContactInfo contactInfo = ContactUtils.getContact(this, data.getData());
                if (contactInfo != null) {
                    name = contactInfo.getName();
                    phone = contactInfo.getPhone();
                }
            } catch (SecurityException se) {
                ToastUtils.show("获取姓名和手机号码失败，请手动输入", this);
            }
        }

        ContactList contactList = null;
        if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(name)) {
            contactList = new ContactList();
            contactList.contactList = new ArrayList<>();
            Contact2 contact2 = new Contact2();
            contact2.contactName = name;
            contact2.mobile = phone;
            contactList.contactList.add(contact2);
        }
        H5CallRequest callRequest = jfWebviewJsInterfaceHandler.getUserInterface().contactsCallRequest;
        webviewCallBackHandler.invokeCallback(callRequest, contactList);
    }


    /**
     * Shows a progress dialog and then checks the page-supplied request. If requrl, servicename or
     * the body is missing, the scan result is returned unchanged. Otherwise the card image, "jpeg"
     * and a millisecond timestamp are written into the page's own body map, and the request runs
     * on the background caller. Status "4" means the call succeeded with content; "5" covers an
     * empty success, a non-success response and a network error.
     */
    private void getDetail(final H5CallRequest cbContextObject, WebRequest requestDetail, final IdCardResponse idCardResponse) {

        final ProgressBarDialog dialog = new ProgressBarDialog(this);
        dialog.show();
        if (TextUtils.isEmpty(requestDetail.requrl) || TextUtils.isEmpty(requestDetail.servicename) || requestDetail.reqBodyObj == null) {
            webviewCallBackHandler.invokeCallback(cbContextObject, idCardResponse);
            dialog.dismiss();
        } else {
            WebRequest request = requestDetail;
            request.reqBodyObj.put("ImageBase64", idCardResponse.cardInfo.idCardImgBase64);
            request.reqBodyObj.put("FileExt", "jpeg");
            request.reqBodyObj.put("FileName", "" + System.currentTimeMillis());

            NetRequest netRequest = ApiRequestHandler.buildRequestInfo(request, JFWebviewActivity.this);
            NetFrame.getBackgroundCaller().execute(netRequest, new NetCallback() {
                @Override
                public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                    String responseContent = jsonResponse.getResponseContent();
                    idCardResponse.cardInfo.responseInfo = responseContent;
                    if (responseContent != null) {
                        idCardResponse.result.status = "4";
                        idCardResponse.result.message = "接口识别成功";
                        webviewCallBackHandler.invokeCallback(cbContextObject, idCardResponse);
                    } else {
                        idCardResponse.result.status = "5";
                        idCardResponse.result.message = "接口识别失败";
                        webviewCallBackHandler.invokeCallback(cbContextObject, idCardResponse);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo) {
                    String responseContent = jsonResponse.getResponseContent();
                    idCardResponse.cardInfo.responseInfo = responseContent;
                    idCardResponse.result.status = "5";
                    idCardResponse.result.message = "接口识别失败";
                    webviewCallBackHandler.invokeCallback(cbContextObject, idCardResponse);
                    dialog.dismiss();
                }

                @Override
                public void onCancel(CancelInfo cancelInfo) {
                }

                @Override
                public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                    String code = ErrorHeaderFactory.buildErrorHeader(errorInfo).toString();
                    // Wraps the error header as {"response":{"header":...}}, so the page reads an
                    // error in the same shape as a server response.
                    String result = "{\"response\":{\"header\":" + code + "}}";
                    idCardResponse.cardInfo.responseInfo = result;
                    idCardResponse.result.status = "5";
                    idCardResponse.result.message = "接口识别失败";
                    webviewCallBackHandler.invokeCallback(cbContextObject, idCardResponse);
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void checkImagePermission(int requestCode, String[] perms) {
        PermissionHelper.requestPermissions(this, perms, requestCode);
    }

    /**
     * Opens a system chooser for openable images. The pick returns to onActivityResult under
     * requestCode.
     */
    public void selectImage(int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), requestCode);
    }

    /**
     * EXTRA_VIDEO_QUALITY 1 requests high quality, and EXTRA_DURATION_LIMIT caps the recording at
     * 10 seconds. The result returns under RESULT_CODE_VIDEO.
     */
    private void recordVideo(int resultCodeVideo) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Start the video capture Intent
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        intent.putExtra("android.intent.extras.CAMERA_FACING_FRONT", 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent, resultCodeVideo);
    }

    /**
     * When no app can open the URL, ActivityNotFoundException is swallowed and the download is
     * dropped without notice.
     */
    private void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Lets the bridge code treat this host as a JFBasicActivity.
     */
    @Override
    public JFBasicActivity getWebappActivity() {
        return this;
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Tracing starts before super.onCreate so base-class setup falls inside the trace. The other
     * lifecycle overrides likewise wrap their super call with NBS begin and end calls.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(paramBundle);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }
}
