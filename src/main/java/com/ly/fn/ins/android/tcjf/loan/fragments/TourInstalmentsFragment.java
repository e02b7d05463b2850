/*
 * Builds a home-page section of tappable images that open web pages in JFWebviewActivity, with a
 * title bar that fades in as the page scrolls. The page addresses come from a page configuration
 * cached as JSON under the "SP_PAGE_CONFIG" preference. setupStatusBar copies them into travelUrl,
 * airTicketUrl and mallUrl, and onClick reads those fields to choose the page to open. Pulling
 * down the header runs PageConfigLoader.loadPageConfig; when its callback fires, the fragment
 * re-reads the cache and resets the header. The scroll listener ties the title bar's opacity, the
 * left button's enabled state and the host activity's status bar color to the vertical scroll
 * offset.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.session.PageConfigCallback;
import com.ly.fn.ins.android.tcjf.app.session.PageConfigLoader;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.tcjf.me.model.MeConfig;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.views.CusPullToRefresh;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.LayoutUtils;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.widge.LibImageButton;
import com.norvovo.jfpublib.widge.PullToRefreshView;
import com.norvovo.jfpublib.widge.scrollview.LibScrollView;
import com.qualerel.lib.core.encode.json.JsonParser;

/**
 * 首页出发分期
 *
 */
@NBSInstrumented
public class TourInstalmentsFragment extends JFBaseFragment implements View.OnClickListener {

    /**
     * All four section images open the same mallUrl; see onClick.
     */
    @BindView(R.id.home_section_tour)
    ImageView mSectionTour;             // 旅游
    @BindView(R.id.home_section_train)
    ImageView mSectionTrain;            // 火车票
    @BindView(R.id.home_section_plane)
    ImageView mSectionPlane;            // 机票
    @BindView(R.id.home_section_welfare)
    ImageView mSectionWelfare;          // 福利
    /**
     * The two plane ticket images open airTicketUrl with type 1 and type 2.
     */
    @BindView(R.id.home_plane_ticket_01)
    ImageView mPlaneTicket01;
    @BindView(R.id.home_plane_ticket_02)
    ImageView mPlaneTicket02;
    /**
     * The three outbound travel images open travelUrl with type 1, 2 and 3.
     */
    @BindView(R.id.home_outbound_travel_01)
    ImageView mOutboundTravel01;
    @BindView(R.id.home_outbound_travel_02)
    ImageView mOutboundTravel02;
    @BindView(R.id.home_outbound_travel_03)
    ImageView mOutboundTravel03;
    @BindView(R.id.app_title)
    AppTitleView mAppTitleView;         // 标题栏
    @BindView(R.id.scrollview)
    LibScrollView mScrollView;          // 自定义
    @BindView(R.id.pulltorefresh)
    CusPullToRefresh mPulltoRefresh;    // 自定义下拉刷新

    /**
     * Used while no cached page config supplies a non-empty mall_url, and passed through
     * AppUtils.applyScheme on every setupStatusBar call.
     */
    private String mallUrl = "https://finance.example/webapps/loan/app/mall/index-dev?env=inte#/";
    /**
     * Null until setupStatusBar finds a non-empty value in the cached config; while empty, taps on
     * the matching images do nothing.
     */
    private String travelUrl;
    private String airTicketUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tour_instalmentsl;
    }

    @Override
    protected void initArguments(Bundle bundle) {
    }

    @Override
    protected void initViews(View layout, Bundle savedInstanceState) {
        // Runs the private setup first; it and the listener calls below rely on the @BindView
        // fields already holding their views.
        initViews();
        mSectionTour.setOnClickListener(this);
        mSectionTrain.setOnClickListener(this);
        mSectionPlane.setOnClickListener(this);
        mSectionWelfare.setOnClickListener(this);
        mPlaneTicket01.setOnClickListener(this);
        mPlaneTicket02.setOnClickListener(this);
        mOutboundTravel01.setOnClickListener(this);
        mOutboundTravel02.setOnClickListener(this);
        mOutboundTravel03.setOnClickListener(this);

        // Reads the cached page config so the addresses are in place before the first tap.
        setupStatusBar();
    }

    private void initViews() {

        mAppTitleView.setStatusBarVisible(true);
        mAppTitleView.setLeftVisible(false);

        // 调整左侧按钮尺寸
        LibImageButton imageButton = mAppTitleView.getLeftView();
        LayoutParams lp = LayoutUtils.scaleLayoutParams(imageButton, 80, 40);
        imageButton.setLayoutParams(lp);

        // 设置初始背景颜色和左侧文字图标透明度
        mAppTitleView.getLeftView().setEnabled(false);
        // Alpha 0 here matches what onScroll computes at offset 0, so the bar starts fully
        // transparent with the left button disabled.
        mAppTitleView.getLeftView().getImageView().setAlpha(0.0f);
        mAppTitleView.getLeftView().getTextView().setAlpha(0.0f);
        mAppTitleView.setBackGroundColor(AppUtils.getColorRes(R.color.app_theme_color));
        mAppTitleView.setTitleBackGroundAlpha(0);
        mAppTitleView.setBackGroundAlpha(0);


        // 获取焦点
        mPulltoRefresh.setFocusable(true);
        mPulltoRefresh.setFocusableInTouchMode(true);

        // 不需要上拉加载
        mPulltoRefresh.setOpenPullUpRefresh(false);

        // 设置头部下拉完成刷新监听器
        mPulltoRefresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                // stopRefresh is called only from this callback, so the header is reset only after
                // loadPageConfig reports completion.
                PageConfigLoader.loadPageConfig(new PageConfigCallback() {
                    @Override
                    public void onPageConfigLoaded() {

                        setupStatusBar();

                        stopRefresh();
                    }
                });
            }
        });


        /**
         * ScrollView 回调
         * 1 设置ScrollView滑动距离 导航颜色变化
         */
        mScrollView.setScrollListener(new LibScrollView.ScrollListener() {
            // These fields keep the last computed values between scroll events, but each call
            // recomputes both from the offset.
            float alpha;
            int alphaInt;

            @Override
            public void onScroll(int l, int t) {

                // Negative offsets are treated as 0.
                t = t < 0 ? 0 : t;

                /**
                 * 导航栏背景 颜色渐变
                 */
                alpha = t / ((mAppTitleView.getHeight() / 2) * 1.f);
                // 最终值等于1
                alpha = Math.min(alpha, 1);

                // The title height is halved in integer arithmetic before the float division. For
                // a title height of 100 the divisor is 50: t = 25 gives alpha 0.5 and alphaInt
                // 127, and t of 50 or more gives alpha 1 and alphaInt 255.
                alphaInt = (int) (alpha * 255);
                alphaInt = Math.min(alphaInt, 255);

                /**
                 * 设置导航状态栏的颜色 和scrollview的变化是同步的 非异步
                 */
                if (alphaInt == 255) {
                    ((HomeMainActivity) activity).setStatusBarColor(R.color.app_theme_color);
                    // Only at full opacity does the status bar take the theme color and the left
                    // button become clickable. Any value below 255 keeps the bar transparent and
                    // the button disabled, matching the start state set in initViews.
                    mAppTitleView.getLeftView().setEnabled(true);
                } else {
                    ((HomeMainActivity) activity).setStatusBarColor(R.color.transparent);
                    mAppTitleView.getLeftView().setEnabled(false);
                }
                mAppTitleView.getLeftView().getImageView().setAlpha(alpha);
                mAppTitleView.getLeftView().getTextView().setAlpha(alpha);
                mAppTitleView.setBackGroundAlpha(alphaInt);
                mAppTitleView.setTitleBackGroundAlpha(alphaInt);
            }
        });
    }

    public void setupStatusBar() {

        // The cache is read only while travelUrl or airTicketUrl is empty. Once both hold values,
        // later calls, including those after a pull-to-refresh, keep them and do not pick up a
        // newer mall_url either.
        if (TextUtils.isEmpty(travelUrl) || TextUtils.isEmpty(airTicketUrl)) {
            // 读取缓存的页面配置
            String jsonStr = AppPreferences.getInstance().getString("SP_PAGE_CONFIG");
            MeConfig pageCongfig = JsonParser.getInstance().fromJson(jsonStr, MeConfig.class);
            // Only non-empty fields of a non-null config overwrite the current values, so an empty
            // field never clears an address already set.
            if (pageCongfig != null) {
                if (!TextUtils.isEmpty(pageCongfig.air_ticket_url)) {
                    airTicketUrl = pageCongfig.air_ticket_url;
                }
                if (!TextUtils.isEmpty(pageCongfig.travel_url)) {
                    travelUrl = pageCongfig.travel_url;
                }
                if (!TextUtils.isEmpty(pageCongfig.mall_url)) {
                    mallUrl = pageCongfig.mall_url;
                }
            }
        }

        // Runs on every call, outside the cache check, so mallUrl passes through applyScheme again
        // each time setupStatusBar runs.
        mallUrl = com.ly.fn.ins.android.utils.AppUtils.applyScheme(mallUrl);
    }


    private void stopRefresh() {
        mPulltoRefresh.resetHeader();
    }

    @Override
    public void onClick(View v) {
        // Every path out of this method calls onClickEventExit, including each early return, so
        // each enter is paired with exactly one exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        if (v == mSectionTour || v == mSectionTrain || v == mSectionPlane || v == mSectionWelfare) {

            if (TextUtils.isEmpty(mallUrl)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            JFWebviewActivity.launchJFWebviewActivity(activity, mallUrl);

        } else if (v == mPlaneTicket01) {

            if (TextUtils.isEmpty(airTicketUrl)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Appends a query to the configured address: with airTicketUrl "base", this image
            // opens "base?type=1" and mPlaneTicket02 opens "base?type=2".
            String url = airTicketUrl + "?type=" + 1;

            JFWebviewActivity.launchJFWebviewActivity(activity, url);

        } else if (v == mPlaneTicket02) {

            if (TextUtils.isEmpty(airTicketUrl)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String url = airTicketUrl + "?type=" + 2;
            JFWebviewActivity.launchJFWebviewActivity(activity, url);

        } else if (v == mOutboundTravel01) {

            if (TextUtils.isEmpty(travelUrl)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String url = travelUrl + "?type=" + 1;
            JFWebviewActivity.launchJFWebviewActivity(activity, url);

        } else if (v == mOutboundTravel02) {

            if (TextUtils.isEmpty(travelUrl)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String url = travelUrl + "?type=" + 2;
            JFWebviewActivity.launchJFWebviewActivity(activity, url);

        } else if (v == mOutboundTravel03) {

            if (TextUtils.isEmpty(travelUrl)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String url = travelUrl + "?type=" + 3;
            JFWebviewActivity.launchJFWebviewActivity(activity, url);

        }

        NBSActionInstrumentation.onClickEventExit();
    }

}
