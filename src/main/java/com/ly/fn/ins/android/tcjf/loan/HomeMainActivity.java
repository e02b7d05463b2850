/*
 * Hosts the main screen: a FragmentTabHost with loan, instalment and me tabs. Each tab is switched
 * by a button whose fragment class is kept in tabClassMap and whose tag is that class's simple
 * name. setupViews binds the buttons, selects the loan tab and starts three requests: the popup ad
 * and sphere bar, the online service URL, and the device ID report. onResume and the push methods
 * reach fragments through the tab host by tag and act only on ones that are added. The back key
 * returns to the loan tab before handing off to the app-wide back handler.
 */
package com.ly.fn.ins.android.tcjf.loan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.AppMainForJF;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ApiRequestConfig;
import com.ly.fn.ins.android.tcjf.app.net.api.login.PageRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.RedirectResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.c.CopywritingCard;
import com.ly.fn.ins.android.tcjf.app.net.api.c.HomeBaseRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.c.HomeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.c.HomeResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.c.PopupImage;
import com.ly.fn.ins.android.tcjf.app.net.api.c.RepayRemind;
import com.ly.fn.ins.android.tcjf.app.net.api.c.SphereBarImage;
import com.ly.fn.ins.android.tcjf.app.net.api.b.AdLogRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.b.ImeiRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.b.ResultResponse;
import com.ly.fn.ins.android.tcjf.app.track.TrackEvent;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.tcjf.loan.fragments.DebitLoanFragment;
import com.ly.fn.ins.android.tcjf.loan.fragments.TourInstalmentsFragment;
import com.ly.fn.ins.android.tcjf.me.model.MeConfig;
import com.ly.fn.ins.android.tcjf.me.view.MeFragment;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.views.ActiveDialog;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.bridge2.WebUtils;
import com.ly.fn.ins.android.xgpush.PushTokenManager;
import com.ly.fn.ins.android.xgpush.model.IncreaseAmountInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.imageload.glide.GlideImageLoader;
import com.norvovo.jfapplib.misc.ChannelUtils;
import com.norvovo.jfapplib.misc.TimeUtils;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.widge.FragmentTabHost;
import com.norvovo.jfpublib.widge.LibImageButton;
import com.qualerel.lib.core.encode.json.JsonParser;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class HomeMainActivity extends JFBasicActivity implements View.OnClickListener {

    @BindView(R.id.home_main_tab)
    View mHomemainTab;

    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    /**
     * These three tab buttons are each a key in tabClassMap and a click target of this activity.
     */
    @BindView(R.id.home_main_tab_loan)
    LibImageButton mLibImgBtLoan;

    @BindView(R.id.home_main_tab_me)
    LibImageButton mLibImgBtMe;

    @BindView(R.id.home_main_tab_instalments)
    LibImageButton mLibImgBtTour;

    /**
     * Maps each button to its fragment class. highlightTab switches fragments only when the button
     * is found here, so initTabs must fill this map before the first selectTab.
     */
    private HashMap<LibImageButton, Class<?>> tabClassMap = new HashMap<>();

    /**
     * Set to 1, 2 or 4 for the loan, instalment and me tabs, and -1 until initTabs runs. The
     * back-key path through selectTab does not change it.
     */
    private int selectedTab = -1;

    /**
     * The last button whose fragment was shown; onKeyDown compares it with the loan button.
     */
    private LibImageButton selectedButton;

    /**
     * Taken from the home ads response and cleared when that request reports an expired session;
     * it is null until then.
     */
    private SphereBarImage sphereBar;

    public static void start(JFBasicActivity activity) {
        activity.startActivity(new Intent(activity, HomeMainActivity.class));
    }

    /**
     * Only re-applies the status bar setup of each fragment that is added.
     */
    public void onUserStatusChanged() {
        refreshFragments();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_page_home_main;
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Re-applies the fragments' status bars on every resume, not only at creation.
        refreshFragments();
        UserSessionManager.refreshUserInfo();
        PushTokenManager.handleClickedNotification(this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handled directly here; the launch intent is handled in
        // requestDeviceConfig.
        handleDeepLink(intent);
    }

    /**
     * Opens the web view for the decoded value of the data URI's url query parameter, so a URI
     * with ?url=page opens page. A missing data URI or an empty parameter does nothing.
     */
    private void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String url = WebUtils.decodeIfEncoded(uri.getQueryParameter("url"));
            if (!TextUtils.isEmpty(url)) {
                JFWebviewActivity.launchJFWebviewActivity(this, url);
            }
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Pending tracking is flushed before the home page view is recorded.
        TrackHelper.flushTrack(this);
        TrackHelper.trackPage(this, "home");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Order matters: the click listeners and the tab map are set before any tab is selected,
        // and the three requests start only after the loan tab is selected.
        bindTabClicks();
        initTabs();
        loadHomeAds();
        loadServiceOnlineUrl();
        requestDeviceConfig();
    }

    /**
     * Parses the JSON saved under SP_PAGE_CONFIG; a null parse result gives false. Otherwise both
     * the switch and the special-channel check must be true.
     */
    public boolean isPageConfigEnabled() {
        MeConfig config = JsonParser.getInstance().fromJson(AppPreferences.getInstance().getString("SP_PAGE_CONFIG"), MeConfig.class);
        if (config == null) return false;
        return config.isHwChannelSwitchOn() && ChannelUtils.isSpecialChannel();
    }

    /**
     * Sends the device ID as an ImeiRequest parameter to the service described by the AdLogRequest
     * config, then handles the launch intent's deep link.
     */
    private void requestDeviceConfig() {
        ImeiRequest request = new ImeiRequest();
        request.IMEI = DeviceInfo.getDeviceId();

        AdLogRequest config = AdLogRequest.getInstance().copy();
        // The d-package ApiRequest carries the parameter object, the other ApiRequest wraps the
        // same config, and RequestFactory combines both with the response class.
        com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest apiRequest = new com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest(config);
        apiRequest.setParam(request);
        NetRequest adLogRequest = RequestFactory.create(
                new ApiRequest(config),
                apiRequest,
                ResultResponse.class);
        NetFrame.getForegroundCaller().execute(adLogRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo info) {
                ResultResponse response = (ResultResponse) jsonResponse.getPreParseResponseBody();
                if (response == null) return;
            }
        });
        // Runs after execute returns, outside the response handler, so the deep link is opened
        // regardless of the request's outcome.
        handleDeepLink(getIntent());
    }

    private void loadHomeAds() {
        HomeBaseRequest base = new HomeBaseRequest();

        HomeRequest config = HomeRequest.getInstance().newIndexAdsRequest();
        com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest apiRequest = new com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest(config);
        apiRequest.setParam(base);
        NetRequest adsRequest = RequestFactory.create(new ApiRequest(config), apiRequest, HomeResponse.class);
        NetFrame.getForegroundCaller().execute(adsRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo info) {
                HomeResponse response = (HomeResponse) jsonResponse.getPreParseResponseBody();
                if (response == null) return;
                if (response.data == null) return;

                // SP_HOME_ADS_SHOW holds when the popup was last shown, or 0 if never. The popup
                // shows only when TimeUtils.getCurrentTime() is past that value: with now at 1000
                // and last at 0, 1000 > 0 holds. The new stamp comes from
                // System.currentTimeMillis() and is saved before the popup is requested.
                long last = AppPreferences.getInstance().getLong("SP_HOME_ADS_SHOW", 0L);
                if (TimeUtils.getCurrentTime() - last > 0) {
                    AppPreferences.getInstance().putLong("SP_HOME_ADS_SHOW", System.currentTimeMillis());
                    showPopupAd(response.data.popup);
                }

                // Stored whether or not the popup was shown; a response without data leaves the
                // previous value.
                sphereBar = response.data.sphere_bar;
            }

            @Override
            protected void onSessionExpired(JsonResponse jsonResponse, RequestInfo info) {
                // Clears the bar so getSphereBar returns null after an expired session.
                sphereBar = null;
            }
        });
    }

    private void showPopupAd(final PopupImage popup) {
        // With no popup or no image URL, there is no dialog and no tracking.
        if (popup == null) return;
        if (TextUtils.isEmpty(popup.imgUrl)) return;

        // Captured before the image load so the click listener reads the URL that came with this
        // popup.
        final String redirectUrl = popup.redirectUrl;
        GlideImageLoader.loadBitmap(popup.imgUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The show event is tracked only once the bitmap is ready, when the dialog is
                // actually built.
                TrackHelper.runAction(HomeMainActivity.this, TrackEvent.home_bomb_screen_show);
                // show ad dialog
                new ActiveDialog(HomeMainActivity.this, resource, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button with a non-empty URL opens a page; any other
                        // button does nothing here.
                        if (which == DialogInterface.BUTTON_POSITIVE && !TextUtils.isEmpty(redirectUrl)) {
                            TrackHelper.runAction(HomeMainActivity.this, TrackEvent.home_bomb_screen_click);
                            // Launches from the activity on top of ActivityStack, which may no
                            // longer be this one by the time of the click.
                            JFWebviewActivity.launchJFWebviewActivity(ActivityStack.getCurrentActivity(), redirectUrl);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for the online service redirect URL, sending this activity's simple class name as FPage
     * and a fixed source. The result is saved under SP_SERVICE_ONLINE.
     */
    private void loadServiceOnlineUrl() {
        PageRequest config = new PageRequest();
        config.FPage = AppUtils.getSimpleClassName(this);
        config.source = "ccloan_app";
        ApiRequestConfig serviceConfig = ApiRequestConfig.getInstance().tcKfServiceUrlApi();

        com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest apiRequest = new com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest(serviceConfig);
        apiRequest.setParam(config);
        NetRequest adsRequest = RequestFactory.create(new ApiRequest(serviceConfig), apiRequest, RedirectResponse.class);
        NetFrame.getForegroundCaller().execute(adsRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo info) {
                RedirectResponse response = (RedirectResponse) jsonResponse.getPreParseResponseBody();
                // A null response or null data keeps whatever URL was stored before.
                if (response == null) return;
                if (response.data == null) return;
                AppPreferences.getInstance().putString("SP_SERVICE_ONLINE", response.data.redirectUrl);
            }
        });
    }

    public SphereBarImage getSphereBar() {
        return sphereBar;
    }

    /**
     * Passes the message to the loan fragment found by its tag. If that fragment does not exist or
     * is not added, the message is dropped.
     */
    public void pushLoanInfo(CopywritingCard message) {
        DebitLoanFragment fragment = (DebitLoanFragment) mTabHost.getFragmentByTag(AppUtils.getSimpleClassName((Object) DebitLoanFragment.class));
        if (fragment != null && fragment.isAdded()) {
            fragment.showLoanFailedTips(message);
        }
    }

    /**
     * Uses the same lookup as pushLoanInfo, and the reminder is dropped when the loan fragment is
     * not added.
     */
    public void pushLoanStatus(RepayRemind remind) {
        DebitLoanFragment fragment = (DebitLoanFragment) mTabHost.getFragmentByTag(AppUtils.getSimpleClassName((Object) DebitLoanFragment.class));
        if (fragment != null && fragment.isAdded()) {
            fragment.showRepayment(remind);
        }
    }

    /**
     * Each fragment is looked up by its simple class name, and any fragment the tab host has not
     * created or not added is skipped.
     */
    private void refreshFragments() {
        DebitLoanFragment debit = (DebitLoanFragment) mTabHost.getFragmentByTag(AppUtils.getSimpleClassName((Object) DebitLoanFragment.class));
        if (debit != null && debit.isAdded()) debit.setupStatusBar();

        TourInstalmentsFragment tour = (TourInstalmentsFragment) mTabHost.getFragmentByTag(AppUtils.getSimpleClassName((Object) TourInstalmentsFragment.class));
        if (tour != null && tour.isAdded()) tour.setupStatusBar();

        MeFragment me = (MeFragment) mTabHost.getFragmentByTag(AppUtils.getSimpleClassName((Object) MeFragment.class));
        if (me != null && me.isAdded()) me.setupStatusBar();
    }

    public void refreshDebitLoan() {
        DebitLoanFragment fragment = (DebitLoanFragment) mTabHost.getFragmentByTag(AppUtils.getSimpleClassName((Object) DebitLoanFragment.class));
        // Reloads the loan fragment's data through loadInsurance, only when the fragment is added.
        if (fragment != null && fragment.isAdded()) fragment.loadInsurance();
    }

    private void bindTabClicks() {
        mLibImgBtLoan.setOnClickListener(this);
        mLibImgBtTour.setOnClickListener(this);
        mLibImgBtMe.setOnClickListener(this);
    }

    private void initTabs() {
        tabClassMap.put(mLibImgBtLoan, DebitLoanFragment.class);
        tabClassMap.put(mLibImgBtTour, TourInstalmentsFragment.class);
        tabClassMap.put(mLibImgBtMe, MeFragment.class);

        // Fragment classes for the tab host; setCurrentTabByTag later finds each one by its simple
        // class name.
        ArrayList clzs = new ArrayList<>();
        clzs.add(DebitLoanFragment.class);
        clzs.add(TourInstalmentsFragment.class);
        clzs.add(MeFragment.class);

        mTabHost.setup(this, R.id.realtabcontent, clzs);
        mTabHost.setFirstCreateAllFragment(false);

        // selectTab switches to the loan fragment and sets selectedButton; selectedTab is set
        // separately just after.
        selectTab(mLibImgBtLoan);
        selectedTab = 1;
    }

    @Override
    protected void refreshStatuBarColor() {
        // Every tab uses a transparent status bar, and highlightTab calls this after each switch.
        int transparent = R.color.transparent;
        setStatusBarTintResource(transparent);
    }

    /**
     * The argument goes to setStatusBarTintResource, so pass a color resource ID, not a color
     * value.
     */
    public void setStatusBarColor(int color) {
        setStatusBarTintResource(color);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the whole click. Only the loan and me
        // tabs record a track event.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == mLibImgBtLoan) {
            selectTab(mLibImgBtLoan);
            selectedTab = 1;
            TrackHelper.runAction(this, TrackEvent.home_loan);
        } else if (v == mLibImgBtTour) {
            selectTab(mLibImgBtTour);
            selectedTab = 2;
        } else if (v == mLibImgBtMe) {
            selectTab(mLibImgBtMe);
            selectedTab = 4;
            TrackHelper.runAction(this, TrackEvent.home_my);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void resetTabIcons() {
        mLibImgBtLoan.getTextView().setSelected(false);
        mLibImgBtTour.getTextView().setSelected(false);
        mLibImgBtMe.getTextView().setSelected(false);

        mLibImgBtLoan.getImageView().setSelected(false);
        // Unselected buttons get a static image in place of the animation list set by
        // highlightTab.
        mLibImgBtLoan.getImageView().setImageResource(R.mipmap.tabbar_home_loan_selected);
        mLibImgBtTour.getImageView().setSelected(false);
        mLibImgBtTour.getImageView().setImageResource(R.mipmap.tabbar_shop_selected);
        mLibImgBtMe.getImageView().setSelected(false);
        mLibImgBtMe.getImageView().setImageResource(R.mipmap.tabbar_home_my_selected);

    }

    private void selectTab(View viewButton) {
        // A null view or one that is not a LibImageButton is ignored, leaving the current tab
        // unchanged.
        if (viewButton == null) return;
        if (!(viewButton instanceof LibImageButton)) return;

        LibImageButton tabButton = (LibImageButton) viewButton;
        // Resetting all three buttons first leaves only the chosen button selected.
        resetTabIcons();
        highlightTab(tabButton);
    }

    private void highlightTab(LibImageButton button) {
        // Without the tab host, nothing is highlighted or switched.
        if (mTabHost == null) return;

        button.getImageView().setSelected(true);
        button.getTextView().setSelected(true);
        if (button == mLibImgBtLoan) {
            button.getImageView().setImageResource(R.drawable.animation_list_loan);
        } else if (button == mLibImgBtTour) {
            button.getImageView().setImageResource(R.drawable.animation_list_shop);
        } else if (button == mLibImgBtMe) {
            button.getImageView().setImageResource(R.drawable.animation_list_me);
        }
        // The cast relies on the animation-list drawable set just above; start() then plays it.
        AnimationDrawable animationDrawable = (AnimationDrawable) button.getImageView().getDrawable();
        animationDrawable.start();
        Class<?> tabClass = tabClassMap.get(button);
        // A button missing from tabClassMap is highlighted but changes neither the shown fragment
        // nor selectedButton.
        if (tabClass == null) return;

        selectedButton = button;
        mTabHost.setCurrentTabByTag(AppUtils.getSimpleClassName((Object) tabClass));
        refreshStatuBarColor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // The back key is always consumed here. From another tab it selects the loan tab; on the
        // loan tab it calls AppMainForJF.handleBackPress instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 其他 tab -> 回到 借款tab
            if (selectedButton != mLibImgBtLoan) {
                selectTab(mLibImgBtLoan);
                return true;
            }
            AppMainForJF.handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK and non-null data opens the resultStr extra in the
        // web view; other results are ignored.
        if (resultCode == RESULT_OK && data != null && requestCode == 2) {
            JFWebviewActivity.launchJFWebviewActivity(this, data.getStringExtra("resultStr"));
        }
    }

    @Override
    protected void onEventBusRefresh(Class<?> curActivity, Map<Object, Object> messageMap) {
        // Only a message carrying increaseAmount reaches the loan fragment, and only when that
        // fragment is added.
        IncreaseAmountInfo data = (IncreaseAmountInfo) messageMap.get("increaseAmount");
        if (data == null) return;
        DebitLoanFragment debit = (DebitLoanFragment) mTabHost.getFragmentByTag(AppUtils.getSimpleClassName((Object) DebitLoanFragment.class));
        if (debit != null && debit.isAdded()) debit.onXgPushMessage(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation calls sit on both sides of super in these lifecycle methods; keep the
        // super call between them.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before super.onStop, with no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
