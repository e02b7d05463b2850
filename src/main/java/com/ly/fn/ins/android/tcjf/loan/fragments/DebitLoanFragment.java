package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.c.AmountBanner;
import com.ly.fn.ins.android.tcjf.app.net.api.c.AmountCard;
import com.ly.fn.ins.android.tcjf.app.net.api.c.BannerItem;
import com.ly.fn.ins.android.tcjf.app.net.api.c.BannerList;
import com.ly.fn.ins.android.tcjf.app.net.api.c.BgImage;
import com.ly.fn.ins.android.tcjf.app.net.api.c.BrandInfo;
import com.ly.fn.ins.android.tcjf.app.net.api.c.CopywritingCard;
import com.ly.fn.ins.android.tcjf.app.net.api.c.EventBannerList;
import com.ly.fn.ins.android.tcjf.app.net.api.c.GuideSection;
import com.ly.fn.ins.android.tcjf.app.net.api.c.HomeData;
import com.ly.fn.ins.android.tcjf.app.net.api.c.HomeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.c.IconSection;
import com.ly.fn.ins.android.tcjf.app.net.api.c.LoanSection;
import com.ly.fn.ins.android.tcjf.app.net.api.c.LoanStatusInfo;
import com.ly.fn.ins.android.tcjf.app.net.api.c.LoginOpenRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.c.LoginStatusData;
import com.ly.fn.ins.android.tcjf.app.net.api.c.LoginStatusRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.c.LoginStatusResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.c.NewsItem;
import com.ly.fn.ins.android.tcjf.app.net.api.c.NewsList;
import com.ly.fn.ins.android.tcjf.app.net.api.c.ProductResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.c.RepayPanel;
import com.ly.fn.ins.android.tcjf.app.net.api.c.RepayRemind;
import com.ly.fn.ins.android.tcjf.app.net.api.c.SphereBarImage;
import com.ly.fn.ins.android.tcjf.app.net.api.c.UnreadMessageRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.c.UnreadMessageResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.ly.fn.ins.android.tcjf.app.session.PageConfigCallback;
import com.ly.fn.ins.android.tcjf.app.session.PageConfigLoader;
import com.ly.fn.ins.android.tcjf.app.track.TrackEvent;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.tcjf.me.model.MeConfig;
import com.ly.fn.ins.android.tcjf.other.debug.DebugToolsActivity;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.views.CusPullToRefresh;
import com.ly.fn.ins.android.views.DragFloatActionButton;
import com.ly.fn.ins.android.views.HotFilpperView;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.xgpush.model.IncreaseAmountInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.data.url.UrlUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.imageload.glide.GlideImageLoader;
import com.norvovo.jfapplib.misc.JsonUtils;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.widge.LibImageButton;
import com.norvovo.jfpublib.widge.PullToRefreshView;
import com.norvovo.jfpublib.widge.loopbanner.listener.OnBannerItemClickListener;
import com.norvovo.jfpublib.widge.loopbanner.model.LoopItem;
import com.norvovo.jfpublib.widge.scrollview.LibScrollView;
import com.qualerel.lib.core.encode.json.JsonParser;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

import java.util.ArrayList;

/**
 * Home loan page. It hosts one child fragment per section and shows or hides each container from
 * the home, insurance and message responses. Child fragments are created once and reused, except
 * the loop banner.
 */
@NBSInstrumented
public class DebitLoanFragment extends JFBaseFragment implements View.OnClickListener {
    @BindView(R.id.app_title)
    AppTitleView mAppTitleView;
    @BindView(R.id.pulltorefresh)
    CusPullToRefresh mPulltoRefresh;
    @BindView(R.id.scrollview)
    LibScrollView mScrollView;
    @BindView(R.id.hot_filpper_View)
    HotFilpperView mNoticeView;
    @BindView(R.id.hot_notice_layout)
    LinearLayout mNoticeLayout;
    @BindView(R.id.repayment)
    FrameLayout mRepaymentLayout; // 还款提醒
    @BindView(R.id.hot_activity_layout)
    FrameLayout mHotActiveLayout; // 热门活动
    @BindView(R.id.about_debit_layout)
    FrameLayout mAboutDebitLayout; // 信审
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.user_guide_layout)
    FrameLayout mUserGuideLayout; // 用户指南
    @BindView(R.id.brand_info_layout)
    FrameLayout mBrandInfoLayout; // 品牌信息
    @BindView(R.id.loan_market_down_layout)
    FrameLayout mLoanMarketDownLayout; // 营销信息
    @BindView(R.id.dragFloatButton)
    DragFloatActionButton mDragFloatButton;
    @BindView(R.id.more_frg_banner)
    FrameLayout mBannerLayout; // 首页banner区域
    @BindView(R.id.debit_loan_layout)
    FrameLayout mLoanAmountLayout; // 首页借款金额
    @BindView(R.id.loan_failed_tips_layout)
    FrameLayout mLoanFailedTipsLayout; // 借款失败提示

    private LoopBannerFragment loopBannerFragment; // banner
    private VideoBannerFragment webBannerFragment;
    private AboutDebitFragment aboutDebitFragment; // 信审
    private LoanAmountFragment loanAmountFragment; // 首页借款金额
    private RepaymentFragment repaymentFragment; // 还款提醒
    private HotActiveFragment hotActiveFragment; //热门活动
    private UserGuideFragment userGuideFragment;//用户指南
    private BrandInfoFragment brandInfoFragment;//品牌信息
    private LoanMarketFragment loanMarketFragment;//营销信息
    private LoanFailedTipsFragment loanFailedTipsFragment;//借款失败提示信息
    private View mRedDotLayout;//消息红点

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_loan;
    }

    @Override
    protected void initArguments(Bundle bundle) {
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        initTitleBar();
        setupStatusBar();
    }

    /**
     * 刷新标题栏与首页数据
     */
    public void setupStatusBar() {
        // Fragments are not touched while detached. This method is public and is also reached from
        // the refresh callback and onHiddenChanged.
        if (!isAdded()) {
            return;
        }
        // Logged-in users see the logo. Everyone else gets a tappable login or register label, and
        // the failed-tips child is refreshed too.
        if (UserSessionManager.isLoggedIn()) {
            mAppTitleView.setLeftImageSrc(R.mipmap.home_main_logo);
        } else {
            mAppTitleView.setLeftTextWithListener(AppUtils.getStringRes(R.string.login_type_phone_login_or_register), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSessionManager.login();
                }
            });
            if (loanFailedTipsFragment != null) {
                loanFailedTipsFragment.setupStatusBar();
            }
        }
        // The debug tools long-press exists only in debug builds.
        if (AppUtils.isDebug()) {
            mAppTitleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DebugToolsActivity.start(activity);
                    return true;
                }
            });
        }
        // 首页数据
        loadHomeData();
        // 保险数据
        loadInsurance();
        // 消息数量
        loadMessageCount();
    }


    /**
     * Fetches the unread count and the message page URL. The title bar's message icon opens that
     * URL.
     */
    private void loadMessageCount() {
        LoginOpenRequest request = new LoginOpenRequest();
        HomeRequest spec = HomeRequest.getInstance().newIndexMessageRequest();
        ApiRequest apiRequest = new ApiRequest(spec);
        apiRequest.setParam(request);
        NetRequest netRequest =
                RequestFactory.create(
                        new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(spec),
                        apiRequest,
                        UnreadMessageResponse.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                UnreadMessageResponse response = (UnreadMessageResponse) jsonResponse.getPreParseResponseBody();
                if (response == null) {
                    return;
                }
                if (response.data == null) {
                    return;
                }
                stopRefresh();
                int count = response.data.unreadMessages;
                // Stored even when the count is zero. The message icon click reads this key and
                // does nothing while it is empty.
                AppPreferences.getInstance().putString("SP_MESSAGE_URL", response.data.redirectUrl);
                // Each call with a positive count appends another layout with a dot to the right
                // view of the title bar; the previous dot is removed first so they don't pile up.
                if (mRedDotLayout != null) {
                    mAppTitleView.getRightView().removeView(mRedDotLayout);
                    mRedDotLayout = null;
                }
                if (count > 0) {
                    final RelativeLayout layout = new RelativeLayout(activity);
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, 0, DeviceInfo.dpToPx(2), DeviceInfo.dpToPx(15));
                    layout.setLayoutParams(layoutParams);
                    layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                    final ImageView view = new ImageView(activity);
                    view.setImageResource(R.drawable.common_red_remind);
                    layout.addView(view, DeviceInfo.dpToPx(5), DeviceInfo.dpToPx(5));
                    mAppTitleView.getRightView().addView(layout);
                    mRedDotLayout = layout;
                }
            }

            @Override
            protected void onErrorDetail(ErrorInfo errorInfo, RequestInfo requestInfo) {
                stopRefresh();
            }
        });
    }

    /**
     * 首页数据
     */
    private void loadHomeData() {
        UnreadMessageRequest request = new UnreadMessageRequest();
        HomeRequest spec = HomeRequest.getInstance().newIndexDataRequest();
        ApiRequest apiRequest = new ApiRequest(spec);
        apiRequest.setParam(request);
        NetRequest netRequest =
                RequestFactory.create(
                        new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(spec),
                        apiRequest,
                        ProductResponse.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                ProductResponse response = (ProductResponse) jsonResponse.getPreParseResponseBody();
                if (response == null) {
                    return;
                }
                if (response.data == null) {
                    return;
                }
                stopRefresh();
                // The full home response is cached here. The error path below shows it when a
                // refresh fails.
                AppPreferences.getInstance().putObject("SP_HOME_DATA", response);
                applyHomeData(response);
            }

            @Override
            protected void onErrorDetail(ErrorInfo errorInfo, RequestInfo requestInfo) {
                // This is null until a success has been cached once. applyHomeData then returns
                // without changing any section.
                ProductResponse response = AppPreferences.getInstance().getObject("SP_HOME_DATA", ProductResponse.class);
                stopRefresh();
                applyHomeData(response);
            }
        });
    }

    private void stopRefresh() {
        mPulltoRefresh.resetHeader();
    }

    private void applyHomeData(ProductResponse response) {
        if (response == null) {
            return;
        }
        if (response.data == null) {
            return;
        }
        // Any non-empty video value switches to the video banner. The value only picks the branch,
        // since the video played is always the bundled raw resource.
        if (TextUtils.isEmpty(response.data.video)) {
            showBanner(response.data.banner, response.data.bg_img);
        } else {
            showWebBanner("android.resource://" + AppUtils.getPackageName() + "/" + R.raw.fage);
        }
        showHotActive(response.data.hot_sales);
        showAboutDebit(response.data.about_us);
        showNotice(response.data.notice);
        showUserGuide(response.data.user_guides);
        showBrandInfo(response.data.brand_info);
        showLoanMarket(response.data.loan_marketing);
        loadFloatButton();
        // hw_data drives the loan amount module only in page config mode. In the other mode that
        // module is fed by loadInsurance instead, which returns early in page config mode.
        if (((HomeMainActivity) activity).isPageConfigEnabled()) {
            showLoanStatus(response.data.hw_data);
        }
        // Runs after the sections are filled, so the banner height and content offset match the
        // data just applied.
        applyBannerLayout(response.data);
    }

    /**
     * 首页保险
     */
    public void loadInsurance() {
        // In page config mode the loan amount data comes from hw_data in the home response, so
        // this request is skipped.
        if (((HomeMainActivity) activity).isPageConfigEnabled()) {
            return;
        }
        LoginStatusRequest request = new LoginStatusRequest();
        HomeRequest spec = HomeRequest.getInstance().newInsUserStatusRequest();
        ApiRequest apiRequest = new ApiRequest(spec);
        apiRequest.setParam(request);
        NetRequest netRequest =
                RequestFactory.create(
                        new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(spec),
                        apiRequest,
                        LoginStatusResponse.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                final LoginStatusResponse response = (LoginStatusResponse) jsonResponse.getPreParseResponseBody();
                // The refresh header is reset before the null check here, so an empty body still
                // ends the pull-to-refresh.
                stopRefresh();
                if (response == null) {
                    return;
                }
                // The last good response is cached so a later network error can still show the
                // loan amount module.
                AppPreferences.getInstance().putObject("SP_HOME_INS", response);
                showLoanAmountInfo(response.data);
            }

            @Override
            protected void onErrorDetail(ErrorInfo errorInfo, RequestInfo requestInfo) {
                final LoginStatusResponse response = AppPreferences.getInstance().getObject("SP_HOME_INS", LoginStatusResponse.class);
                stopRefresh();
                if (response == null) {
                    return;
                }
                showLoanAmountInfo(response.data);
            }
        });
    }

    private void showLoanStatus(LoanStatusInfo statusInfo) {
        if (statusInfo == null) {
            return;
        }
        LoginStatusData response = new LoginStatusData();
        if (!UserSessionManager.isLoggedIn()) {
            AmountBanner unlogin = new AmountBanner();
            unlogin.imgUrl = statusInfo.scImgUrl;
            unlogin.buttonRedirectUrl = statusInfo.scButtonRedirectUrl;
            response.unlogin = unlogin;
        } else if (UserSessionManager.isLoggedIn() && "00".equals(statusInfo.applyStatus)) {
            AmountCard loginUnopen = new AmountCard();
            loginUnopen.imgUrl = statusInfo.scImgUrl;
            loginUnopen.buttonRedirectUrl = statusInfo.scButtonRedirectUrl;
            response.loginUnopen = loginUnopen;
        } else if (UserSessionManager.isLoggedIn() && "02".equals(statusInfo.applyStatus)) {
            CopywritingCard loginOpenFailed = new CopywritingCard();
            loginOpenFailed.imgUrl = statusInfo.scImgUrl;
            loginOpenFailed.buttonRedirectUrl = statusInfo.scButtonRedirectUrl;
            response.loginOpenFailed = loginOpenFailed;
        } else if (UserSessionManager.isLoggedIn() && "03".equals(statusInfo.applyStatus)) {
            RepayPanel loginOpened = new RepayPanel();
            // Fields are copied from the status info into a RepayPanel by a JSON round trip. Only
            // names that match between the two types carry over. An empty RepayPanel is used if
            // serialisation gives null.
            String jsonString = JsonUtils.toJson(statusInfo);
            RepayPanel repayPanel = jsonString != null ? JsonUtils.fromJson(jsonString, RepayPanel.class) : loginOpened;
            response.loginOpened = repayPanel;
        } else {
            AmountCard loginUnopen = new AmountCard();
            loginUnopen.imgUrl = statusInfo.scImgUrl;
            loginUnopen.buttonRedirectUrl = statusInfo.scButtonRedirectUrl;
            response.loginUnopen = loginUnopen;
        }
        showLoanAmountInfo(response);
    }

    private void showLoanAmountInfo(LoginStatusData response) {
        showLoanAmountFragment(response);
    }

    /**
     * 浮动层图标
     */
    private void loadFloatButton() {
        // The float button is hidden when the activity has no sphere bar or no image URL.
        final SphereBarImage hotActiveInfo = ((HomeMainActivity) activity).getSphereBar();
        if (hotActiveInfo == null) {
            mDragFloatButton.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(hotActiveInfo.imgUrl)) {
            mDragFloatButton.setVisibility(View.GONE);
            return;
        }
        GlideImageLoader.loadBitmap(hotActiveInfo.imgUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                mDragFloatButton.setImageBitmap(bitmap);
                mDragFloatButton.setDragFloatClick(new DragFloatActionButton.OnFloatClickListener() {
                    @Override
                    public void onFloatClick(DragFloatActionButton floatActionButton) {
                        // A bubble without a redirect URL is ignored, and no tracking event is
                        // sent.
                        final String redirectUrl = hotActiveInfo.redirectUrl;
                        if (TextUtils.isEmpty(redirectUrl)) {
                            return;
                        }
                        TrackHelper.runAction(getContext(), TrackEvent.home_bubble);
                        JFWebviewActivity.launchJFWebviewActivity(activity, redirectUrl);
                    }
                });
                // Visibility is set to VISIBLE only here, after the bitmap and click listener are
                // in place.
                mDragFloatButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private void applyBannerLayout(HomeData response) {
        ViewGroup.LayoutParams params = mBannerLayout.getLayoutParams();
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        // The banner area is 215 dp when the activity reports page config enabled, and 250 dp
        // otherwise.
        if (((HomeMainActivity) activity).isPageConfigEnabled()) {
            params.height = DeviceInfo.dpToPx(215);
        } else {
            params.height = DeviceInfo.dpToPx(250);
        }
        // If no banner item has an image URL, the content moves up 120 dp into the banner area so
        // no blank gap is shown.
        if (!isBannerEmpty(response)) {
            contentParams.topMargin = DeviceInfo.dpToPx(0);
        } else {
            contentParams.topMargin = DeviceInfo.dpToPx(-120);
        }
        mContentLayout.setLayoutParams(contentParams);
        mBannerLayout.setLayoutParams(params);
    }

    /**
     * True for a null or empty list, and also when every item's bannerImgUrl is empty. One usable
     * image is enough to return false.
     */
    private boolean isBannerEmpty(HomeData result) {
        if (result == null || result.banner == null || result.banner.itemList == null || result.banner.itemList.isEmpty()) {
            return true;
        }
        ArrayList<BannerItem> itemList = result.banner.itemList;
        for (int i = 0; i < itemList.size(); i++) {
            BannerItem item = itemList.get(i);
            if (item == null) {
                continue;
            }
            String bannerImgUrl = item.bannerImgUrl;
            // imgUrl为空则隐藏
            if (!TextUtils.isEmpty(bannerImgUrl)) {
                return false;
            }
        }
        return true;
    }

    private void initTitleBar() {
        // The left view starts disabled and fully transparent. The scroll listener fades it in and
        // enables it only once the bar is opaque.
        mAppTitleView.setStatusBarVisible(true);
        mAppTitleView.setLeftVisible(true);
        LibImageButton leftView = mAppTitleView.getLeftView();
        // Resizes the left view's layout params from the 80 × 40 base values.
        leftView.setLayoutParams(com.norvovo.jfapplib.misc.LayoutUtils.scaleLayoutParams(leftView, 80, 40));
        mAppTitleView.getLeftView().setEnabled(false);
        mAppTitleView.getLeftView().getImageView().setAlpha(0.0f);
        mAppTitleView.getLeftView().getTextView().setAlpha(0);
        mAppTitleView.setBackGroundColor(AppUtils.getColorRes(R.color.app_theme_color));
        mAppTitleView.setTitleBackGroundAlpha(0);
        mAppTitleView.setBackGroundAlpha(0);
        mAppTitleView.setRightImageWithListener(R.mipmap.home_mian_message_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String messageUrl = AppPreferences.getInstance().getString("SP_MESSAGE_URL");
                if (TextUtils.isEmpty(messageUrl)) {
                    return;
                }
                TrackHelper.runAction(getContext(), TrackEvent.home_news);
                JFWebviewActivity.launchJFWebviewActivity(activity, messageUrl);
            }
        });
        mPulltoRefresh.setFocusable(true);
        mPulltoRefresh.setFocusableInTouchMode(true);
        // Only pull-down refresh is used.
        mPulltoRefresh.setOpenPullUpRefresh(false);
        mPulltoRefresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The page config reloads first, and the home data reloads only in its callback.
                // This way the page config checks read what that load stored.
                PageConfigLoader.loadPageConfig(new PageConfigCallback() {
                    @Override
                    public void onPageConfigLoaded() {
                        setupStatusBar();
                    }
                });
            }
        });
        mScrollView.setScrollListener(new LibScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t) {
                // Overscroll can report a negative offset. Clamping it keeps alphaf from going
                // below zero.
                if (t < 0) {
                    t = 0;
                }
                // Scroll distance over which the title bar fades in. The integer halving happens
                // before the float conversion, so a 151 px bar gives 75.0. A scroll of t = 30 then
                // gives alphaf 0.4 and alpha 102, and from t = 75 on both are capped at 1.0 and
                // 255.
                float totalY = mAppTitleView.getHeight() / 2 * 1.0f;
                float alphaf = t / totalY;
                alphaf = Math.min(alphaf, 1.0f);
                // While the bar has zero height, t = 0 yields NaN, which becomes alpha 0. Any t >
                // 0 yields Infinity, which the cap turns into full opacity.
                int alpha = Math.min((int) (255 * alphaf), 255);
                // Only a fully opaque bar gets the themed status bar, the dark message icon and a
                // clickable left view. Any partial fade uses the transparent status bar and the
                // white icon.
                if (alpha == 255) {
                    ((HomeMainActivity) activity).setStatusBarColor(R.color.app_theme_color);
                    mAppTitleView.getRightView().setImageSrc(R.mipmap.home_mian_message_black);
                    mAppTitleView.getLeftView().setEnabled(true);
                } else {
                    ((HomeMainActivity) activity).setStatusBarColor(R.color.transparent);
                    mAppTitleView.getRightView().setImageSrc(R.mipmap.home_mian_message_white);
                    mAppTitleView.getLeftView().setEnabled(false);
                }
                mAppTitleView.getLeftView().getImageView().setAlpha(alphaf);
                mAppTitleView.getLeftView().getTextView().setAlpha(alphaf);
                mAppTitleView.setBackGroundAlpha(alpha);
                mAppTitleView.setTitleBackGroundAlpha(alpha);
            }
        });
    }

    /**
     * 设置视频banner
     */
    private void showWebBanner(String uri) {
        if (uri == null) {
            return;
        }
        // Same pattern as the other sections. An attached child gets the new data in place, and
        // otherwise the data goes in as arguments and the child is placed in its container.
        if (webBannerFragment == null) {
            webBannerFragment = new VideoBannerFragment();
        }
        if (webBannerFragment.isAdded()) {
            webBannerFragment.playVideo(uri);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Uri", uri);
            webBannerFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            webBannerFragment.onAttach(getActivity());
            fragmentTransaction.replace(R.id.more_frg_banner, webBannerFragment);
            // commitAllowingStateLoss avoids the exception a plain commit throws after state is
            // saved. The cost is that this transaction may be dropped if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 设置banner
     */
    private void showBanner(BannerList banner, BgImage bgImage) {
        ArrayList<BannerItem> itemList = new ArrayList<>();
        if (banner != null && banner.itemList != null) {
            itemList = banner.itemList;
        }
        ArrayList<Object> banners = new ArrayList<>();
        ArrayList<Object> bannerBgs = new ArrayList<>();
        final ArrayList<String> redirectUrls = new ArrayList<>();

        // An empty banner list still produces one blank page, so the loop banner always has an
        // item. redirectUrls stays empty, and the click handler then returns early.
        if (itemList == null || itemList.isEmpty()) {
            banners.add("");
            if (bgImage != null) {
                bannerBgs.add(bgImage.imgUrl);
            } else {
                bannerBgs.add("");
            }
        } else if (itemList.size() == 1 && itemList.get(0) != null) {
            BannerItem item = itemList.get(0);
            banners.add(item.bannerImgUrl);
            // An item's own background wins. The shared bg_img fills in only when the item has
            // none.
            if (TextUtils.isEmpty(item.bgImgUrl) && bgImage != null) {
                bannerBgs.add(bgImage.imgUrl);
            } else {
                bannerBgs.add(item.bgImgUrl);
            }
            redirectUrls.add(item.bannerRedirectUrl);
        } else {
            for (int i = 0; i < itemList.size(); i++) {
                BannerItem item = itemList.get(i);
                // Null items are skipped in all three lists together. This keeps banners,
                // bannerBgs and redirectUrls on the same indexes, which the click handler relies
                // on.
                if (item != null && item.bannerImgUrl != null) {
                    banners.add(item.bannerImgUrl);
                    if (TextUtils.isEmpty(item.bgImgUrl) && bgImage != null) {
                        bannerBgs.add(bgImage.imgUrl);
                    } else {
                        bannerBgs.add(item.bgImgUrl);
                    }
                    redirectUrls.add(item.bannerRedirectUrl);
                }
            }
        }
        // A new loop banner is built on every refresh and replaces whatever occupies the banner
        // container. That container is shared with the video banner, so the last call wins.
        loopBannerFragment = new LoopBannerFragment();
        loopBannerFragment.setLoopItems(banners);
        loopBannerFragment.setBannerBgItems(bannerBgs);
        loopBannerFragment.setTitles(redirectUrls);
        loopBannerFragment.setItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<LoopItem> loopItems) {
                if (redirectUrls == null || redirectUrls.size() < 1) {
                    return;
                }
                TrackHelper.trackBanner(getContext(), position);
                // The position is used directly as an index into redirectUrls. This holds because
                // each shown page appended exactly one URL.
                String redirectUrl = redirectUrls.get(position);
                if (TextUtils.isEmpty(redirectUrl)) {
                    return;
                }
                redirectUrl = UrlUtils.formatUrl(redirectUrl);
                JFWebviewActivity.launchJFWebviewActivity(activity, redirectUrl);
            }
        });
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        loopBannerFragment.onAttach(getActivity());
        fragmentTransaction.replace(R.id.more_frg_banner, loopBannerFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 首页借款金额模块
     */
    private void showLoanAmountFragment(LoginStatusData response) {
        // The module is also hidden by this fragment's own stored-config check, which is separate
        // from the activity's flag used by applyHomeData.
        if (response == null || isPageConfigEnabled()) {
            mLoanAmountLayout.setVisibility(View.GONE);
            return;
        }
        if (loanAmountFragment == null) {
            loanAmountFragment = new LoanAmountFragment();
        }
        if (loanAmountFragment.isAdded()) {
            loanAmountFragment.setHomeIns(response);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("homeIns", response);
            loanAmountFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            loanAmountFragment.onAttach(getActivity());
            fragmentTransaction.replace(R.id.debit_loan_layout, loanAmountFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mLoanAmountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 公告
     */
    private void showNotice(NewsList notice) {
        if (notice == null) {
            mNoticeLayout.setVisibility(View.GONE);
            return;
        }
        if (notice.itemList == null) {
            mNoticeLayout.setVisibility(View.GONE);
            return;
        }
        final DataItemResult result = new DataItemResult();
        DataItemDetail detail;
        for (int i = 0; i < notice.itemList.size(); i++) {
            NewsItem model = notice.itemList.get(i);
            // Notices with an empty title are dropped. If none remain, the whole notice bar is
            // hidden.
            if (model != null && !TextUtils.isEmpty(model.title)) {
                detail = new DataItemDetail();
                detail.setStringValue("name", model.title);
                detail.setStringValue("redirectUrl", model.redirectUrl);
                result.addItem(detail);
            }
        }
        if (result.isValidListData()) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            mNoticeView.setData(result).setItemClickListener(new HotFilpperView.OnItemClickListener() {
                @Override
                public void onItemClick(DataItemResult data, int index) {
                    String redirectUrl = data.getItem(index).getString("redirectUrl");
                    if (TextUtils.isEmpty(redirectUrl)) {
                        return;
                    }
                    JFWebviewActivity.launchJFWebviewActivity(activity, redirectUrl);
                }
            });
            // Flipping starts only when there is more than one notice to rotate through.
            if (result.getDataCount() > 1) {
                mNoticeView.startFlipping();
            }
        } else {
            mNoticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 还款提醒
     */
    public void showRepayment(RepayRemind datas) {
        // Public entry point for repayment reminders. It is ignored while this fragment is
        // detached.
        if (!isAdded()) {
            return;
        }
        if (datas == null) {
            mRepaymentLayout.setVisibility(View.GONE);
            return;
        }
        final int repayCount = datas.repayOrderCount;
        // A zero or negative order count hides the reminder, just like null data.
        if (repayCount <= 0) {
            mRepaymentLayout.setVisibility(View.GONE);
            return;
        }
        if (repaymentFragment == null) {
            repaymentFragment = new RepaymentFragment();
        }
        if (repaymentFragment.isAdded()) {
            repaymentFragment.setRepayInfo(datas);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("repayRemind", datas);
            repaymentFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            repaymentFragment.onAttach(getActivity());
            fragmentTransaction.replace(R.id.repayment, repaymentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mRepaymentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 信审
     */
    private void showAboutDebit(GuideSection aboutUs) {
        if (aboutUs == null || aboutUs.itemList == null) {
            mAboutDebitLayout.setVisibility(View.GONE);
            return;
        }
        // The section is hidden for a null list and for an empty list alike.
        if (aboutUs.itemList.size() <= 0) {
            mAboutDebitLayout.setVisibility(View.GONE);
            return;
        }
        if (aboutDebitFragment == null) {
            aboutDebitFragment = new AboutDebitFragment();
        }
        if (aboutDebitFragment.isAdded()) {
            aboutDebitFragment.setAboutUs(aboutUs);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("AboutUs", aboutUs);
            aboutDebitFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            aboutDebitFragment.onAttach(getActivity());
            fragmentTransaction.replace(R.id.about_debit_layout, aboutDebitFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mAboutDebitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 热门活动
     */
    private void showHotActive(IconSection hotSales) {
        if (hotSales == null) {
            mHotActiveLayout.setVisibility(View.GONE);
            return;
        }
        if (hotSales.itemList == null) {
            mHotActiveLayout.setVisibility(View.GONE);
            return;
        }
        if (hotSales.itemList.size() <= 0) {
            mHotActiveLayout.setVisibility(View.GONE);
            return;
        }
        if (hotActiveFragment == null) {
            hotActiveFragment = new HotActiveFragment();
        }
        if (hotActiveFragment.isAdded()) {
            hotActiveFragment.setHotSales(hotSales);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("HotSales", hotSales);
            hotActiveFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            hotActiveFragment.onAttach(getActivity());
            fragmentTransaction.replace(R.id.hot_activity_layout, hotActiveFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mHotActiveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 用户指南
     */
    private void showUserGuide(EventBannerList userGuide) {
        if (userGuide == null || userGuide.itemList == null) {
            mUserGuideLayout.setVisibility(View.GONE);
            return;
        }
        if (userGuide.itemList.size() <= 0) {
            mUserGuideLayout.setVisibility(View.GONE);
            return;
        }
        if (userGuideFragment == null) {
            userGuideFragment = new UserGuideFragment();
        }
        if (userGuideFragment.isAdded()) {
            userGuideFragment.setUserGuide(userGuide);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("userGuide", userGuide);
            userGuideFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            userGuideFragment.onAttach(getActivity());
            fragmentTransaction.replace(R.id.user_guide_layout, userGuideFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mUserGuideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 品牌信息
     */
    private void showBrandInfo(BrandInfo brandInfo) {
        if (brandInfo == null) {
            mBrandInfoLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(brandInfo.iconUrl)) {
            mBrandInfoLayout.setVisibility(View.GONE);
            return;
        }
        if (brandInfoFragment == null) {
            brandInfoFragment = new BrandInfoFragment();
        }
        if (brandInfoFragment.isAdded()) {
            brandInfoFragment.setBrandInfo(brandInfo);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("brandInfo", brandInfo);
            brandInfoFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            brandInfoFragment.onAttach(getActivity());
            fragmentTransaction.replace(R.id.brand_info_layout, brandInfoFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mBrandInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 营销信息
     */
    private void showLoanMarket(LoanSection marketLoan) {
        if (marketLoan == null) {
            mLoanMarketDownLayout.setVisibility(View.GONE);
            return;
        }
        // This section checks only for null. Any non-null LoanSection is shown, whatever its
        // contents.
        if (loanMarketFragment == null) {
            loanMarketFragment = new LoanMarketFragment();
        }
        if (loanMarketFragment.isAdded()) {
            loanMarketFragment.setMarketInfo(marketLoan);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("loanMarketInfo", marketLoan);
            loanMarketFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            loanMarketFragment.onAttach(getActivity());
            fragmentTransaction.replace(R.id.loan_market_down_layout, loanMarketFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mLoanMarketDownLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 借款失败
     */
    public void showLoanFailedTips(CopywritingCard data) {
        if (data == null) {
            mLoanFailedTipsLayout.setVisibility(View.GONE);
            return;
        }
        // The tips are shown only when both resertCopywriting and copywriting are non-empty.
        if (TextUtils.isEmpty(data.resertCopywriting) || TextUtils.isEmpty(data.copywriting)) {
            mLoanFailedTipsLayout.setVisibility(View.GONE);
            return;
        }
        if (loanFailedTipsFragment == null) {
            loanFailedTipsFragment = new LoanFailedTipsFragment();
        }
        if (loanFailedTipsFragment.isAdded()) {
            loanFailedTipsFragment.setMarketInfo(data);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("loanMarketInfo", data);
            loanFailedTipsFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            loanFailedTipsFragment.onAttach(getActivity());
            fragmentTransaction.replace(R.id.loan_failed_tips_layout, loanFailedTipsFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mLoanFailedTipsLayout.setVisibility(View.VISIBLE);
    }

    public void onXgPushMessage(IncreaseAmountInfo data) {
        // Push data arriving before the loan amount module was ever created is dropped, not
        // queued.
        if (loanAmountFragment == null) {
            return;
        }
        loanAmountFragment.addIncrease(data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view reloads the title bar and all three requests.
        if (!hidden) {
            setupStatusBar();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public boolean isPageConfigEnabled() {
        // Reads the page config JSON stored under SP_PAGE_CONFIG. If parsing yields null, the
        // result is false.
        String userSig = AppPreferences.getInstance().getString("SP_PAGE_CONFIG");
        MeConfig response = JsonParser.getInstance().fromJson(userSig, MeConfig.class);
        if (response == null) {
            return false;
        }
        // Returns the loan amount switch-off flag itself. So true here means the config reports
        // that switch as off.
        return response.isLoanAmountSwitchOff();
    }
}
