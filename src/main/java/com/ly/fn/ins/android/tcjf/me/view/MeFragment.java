/*
 * Shows the user-centre tab: a header that changes with login state, a two-cell grid for pending
 * repayment and coupons, a configurable list of link rows, and a banner pager. After the views and
 * adapters are built, loadData reads the session, paints the header, and shows the cached page
 * config from shared preferences at once. It then sends three requests that refresh and re-cache
 * the grid and page config. Each network success writes its JSON to the "me_fragment_prefer"
 * store, and the grid and list are rebuilt from that cached or received data. Showing the fragment
 * again after it was hidden refreshes the data.
 */
package com.ly.fn.ins.android.tcjf.me.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.fn.ins.android.PrefsHelper;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.track.TrackEvent;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEndpoint;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo;
import com.ly.fn.ins.android.tcjf.app.net.api.c.LoginStatusRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.tcjf.me.model.CountData;
import com.ly.fn.ins.android.tcjf.me.model.CountResponse;
import com.ly.fn.ins.android.tcjf.me.model.ItemEntry;
import com.ly.fn.ins.android.tcjf.me.model.ItemSection;
import com.ly.fn.ins.android.tcjf.me.model.LoanStatusData;
import com.ly.fn.ins.android.tcjf.me.model.LoanStatusResponse;
import com.ly.fn.ins.android.tcjf.me.model.MeBannerItem;
import com.ly.fn.ins.android.tcjf.me.model.PageConfigData;
import com.ly.fn.ins.android.tcjf.me.model.PageConfigResponse;
import com.ly.fn.ins.android.tcjf.me.model.SlideItem;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.views.CirclePageIndicator;
import com.ly.fn.ins.android.views.NoScrollListView;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.permission.PermissionRequester;
import com.ly.fn.ins.android.webview.qrcode.CaptureActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.misc.LayoutUtils;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.widge.scrollview.LibScrollView;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MeFragment extends JFBaseFragment {

    @BindView(R.id.me_gridview)
    public GridView gridView;

    @BindView(R.id.me_title_layout)
    AppTitleView appTitleView;

    @BindView(R.id.me_noscroll_listview_first)
    NoScrollListView noScrollListView;

    @BindView(R.id.me_viewpager)
    ViewPager viewPager;
    @BindView(R.id.me_viewpager_indicator)
    CirclePageIndicator viewPagerIndicator;

    @BindView(R.id.me_viewpager_layout)
    View viewPagerLayout;

    @BindView(R.id.scrollview)
    LibScrollView mScrollView;

    @BindView(R.id.me_head_layout)
    public View meHeadLayout;

    @BindView(R.id.me_head_bg_iv)
    public ImageView meHeadBgIv;

    @BindView(R.id.me_head_unlogin_layout)
    public View meHeadUnloginLayout;
    @BindView(R.id.me_unlogin_name_tv)
    public TextView meUnloginNameTv;
    @BindView(R.id.me_unlogin_introduce_tv)
    public TextView meUnloginIntroduceTv;
    @BindView(R.id.me_login_tv)
    public TextView meLoginTv;

    @BindView(R.id.me_head_login_layout)
    public View meHeadLoginLayout;
    @BindView(R.id.me_login_name_tv)
    public TextView meLoginNameTv;
    @BindView(R.id.me_login_certification_head_iv)
    public ImageView meLoginCertificationIv;
    @BindView(R.id.me_login_certification_description_iv)
    public ImageView meLoginCertificationDescriptionIv;

    @BindView(R.id.left_title_layout)
    RelativeLayout leftRelativeLayout;

    /**
     * Adapters are built once in initViews and later only handed new lists. Any method that
     * rebuilds content must therefore run after initViews.
     */
    private BannerPagerAdapter sliderAdapter;
    private MeItemAdapter listAdapter;
    private MeGridAdapter gridAdapter;


    /**
     * Shared with the list click listener, which looks rows up here by position. bindMeData
     * replaces this list and passes the same reference to the adapter, so positions in the
     * listener and the adapter stay aligned.
     */
    private List<ItemEntry> listItems = new ArrayList<>();
    private List<MeBannerItem> items = new ArrayList<>();
    private List<SlideItem> slides = new ArrayList<>();

    /**
     * Null until the cached config or a network response arrives. The grid, header and list click
     * handlers read their target URLs from it and do nothing while it is null.
     */
    private PageConfigData meData;
    private UserInfo userInfo;

    /**
     * Set only by loadUserInfo. It decides which header and grid variant buildHeadItems and
     * updateLoginState produce, and whether the scroll listener shows the title-bar avatar and
     * name.
     */
    private boolean loggedIn = false;
    private String avatarUrl = "";//用户头像
    private String displayName = "";//姓名

    @Override
    protected void initArguments(Bundle args) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Views must be built before loading, because loadData ends up calling buildHeadItems and
     * bindMeData, which use gridAdapter, listAdapter and sliderAdapter.
     */
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {

        initViews(rootView);
        setupStatusBar();
    }

    /**
     * The isAdded guard keeps loadData from running while the fragment has no host activity, since
     * loading uses getActivity() and getResources().
     */
    public void setupStatusBar() {
        if (!isAdded()) {
            return;
        }

        loadData();
    }

    private void initViews(View rootView) {

        initTitleBar();
        initGrid();
        initList();
        initSlider();

    }

    /**
     * The order matters. loadUserInfo sets loggedIn before updateLoginState and loadCachedMeList
     * branch on it. The cached grid and list are drawn first, so the screen has content before
     * requestLoanHead, requestTicketHead and requestMeList return and overwrite it.
     */
    private void loadData() {
        loadUserInfo();
        updateLoginState();

        loadCachedMeList();

        loadHeadInfo();
        requestMeList();
    }

    /**
     * Rebuilds the grid from the cached head JSON, then restores the page config saved by
     * requestMeList. If nothing has been cached yet, the list and slider stay as initSlider and
     * initList left them.
     */
    private void loadCachedMeList() {
        buildHeadItems();
        String json = PrefsHelper.getString(getActivity(), "me_fragment_prefer", "me_fragment_list_key", "");
        if (!TextUtils.isEmpty(json)) {
            meData = new Gson().fromJson(json, PageConfigData.class);
            bindMeData();
        }
    }

    private void loadHeadInfo() {
        requestLoanHead();
        requestTicketHead();
    }

    /**
     * The endpoint is wrapped twice: once in the imported ApiRequest that carries the
     * LoginStatusRequest parameter, and once in the fully qualified ApiRequest from the api
     * package. The factory gets both along with LoanStatusResponse, which the handler reads back
     * through getPreParseResponseBody.
     */
    private void requestLoanHead(){
        LoginStatusRequest request = new LoginStatusRequest();
        ApiEndpoint endpoint = ApiEndpoint.getInstance().getSevenDayRemainAmt();
        ApiRequest apiRequest = new ApiRequest(endpoint);
        apiRequest.setParam(request);
        NetRequest netRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(endpoint), apiRequest, LoanStatusResponse.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                try{
                    LoanStatusResponse response = (LoanStatusResponse) jsonResponse.getPreParseResponseBody();
                    if (response == null || response.data == null) {
                        return;
                    }
                    LoanStatusData data = response.data;

                    // The loan status is not passed to buildHeadItems directly. It is saved and
                    // then reread from preferences, so whichever of the two head responses lands
                    // second sees both cached values.
                    String json = new Gson().toJson(data);
                    PrefsHelper.putString(getActivity(), "me_fragment_prefer", "me_fragment_head_loan_key", json);

                    buildHeadItems();
                }catch (Exception e){
                    AppUtils.logException(e);
                }
            }
        });
    }

    /**
     * Same request shape as requestLoanHead, against the ticket-count endpoint with CountResponse
     * as the parsed body.
     */
    private void requestTicketHead(){
        LoginStatusRequest request = new LoginStatusRequest();
        ApiEndpoint endpoint = ApiEndpoint.getInstance().getTicketCount();
        ApiRequest apiRequest = new ApiRequest(endpoint);
        apiRequest.setParam(request);
        NetRequest netRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(endpoint), apiRequest, CountResponse.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                try {
                    CountResponse response = (CountResponse) jsonResponse.getPreParseResponseBody();
                    if (response == null || response.data == null) {
                        return;
                    }
                    CountData data = response.data;

                    // Cached under its own key. buildHeadItems reads it with a default of 0, so a
                    // missing count still lets the loan cell render.
                    String json = new Gson().toJson(data);
                    PrefsHelper.putString(getActivity(), "me_fragment_prefer", "me_fragment_head_ticket_key", json);

                    buildHeadItems();

                }catch (Exception e){
                    AppUtils.logException(e);
                }
            }
        });
    }

    /**
     * This request sends no parameter object. On success the config is bound first and then
     * cached, so loadCachedMeList can restore it on the next load.
     */
    private void requestMeList(){
        ApiEndpoint endpoint = ApiEndpoint.getInstance().getAppMine();
        ApiRequest apiRequest = new ApiRequest(endpoint);
        NetRequest netRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(endpoint), apiRequest, PageConfigResponse.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                if (jsonResponse == null) {
                    return;
                }

                PageConfigResponse response = (PageConfigResponse) (jsonResponse.getPreParseResponseBody());
                if (response != null) {
                    meData = response.data;
                    bindMeData();

                    String json = new Gson().toJson(response.data);
                    PrefsHelper.putString(getActivity(), "me_fragment_prefer", "me_fragment_list_key", json);
                }
            }
        });
    }

    /**
     * Rebuilds the two grid cells from cached JSON rather than from live responses. When logged
     * in, the loan status must be cached. Otherwise the method returns before setItems, and the
     * grid keeps whatever it showed before, even though items has already been replaced with an
     * empty list.
     */
    private void buildHeadItems() {
        items = new ArrayList<>();
        if (loggedIn) {
            String json = PrefsHelper.getString(getActivity(), "me_fragment_prefer", "me_fragment_head_loan_key", "");
            LoanStatusData head = null;
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                head = gson.fromJson(json, LoanStatusData.class);
            }
            if (head == null) {
                return;
            }
            json = PrefsHelper.getString(getActivity(), "me_fragment_prefer", "me_fragment_head_ticket_key", "");
            int count = 0;
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                CountData data = gson.fromJson(json, CountData.class);
                if (data != null) {
                    count = data.count;
                }
            }
            // Worked example: an empty remainAmt becomes "0", which parses to 0 and gives the
            // no-repayment text. A value of "12.5" parses to 12.5 > 0 and gives HTML with a font
            // tag around "¥12.5". An unparseable value is logged and leaves amt at 0, so it falls
            // into the no-repayment branch.
            String billDescribe = "";
            if (TextUtils.isEmpty(head.remainAmt)) {
                head.remainAmt = "0";
            }

            double amt = 0;
            try {
                amt = Double.parseDouble(head.remainAmt);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            if (amt > 0) {
                String money = head.remainAmt;
                // The colour is the int returned by getColor, written into the font tag as a
                // decimal number, and the raw remainAmt string is shown rather than the parsed
                // double.
                billDescribe = "全部待还:<font color='" + getResources().getColor(R.color.common_text_color_module) + "'>" + "¥" + money + "</font>";
            } else {
                billDescribe = "暂无还款";
            }
            // Logged-in cells pass an empty resourceId, while logged-out cells pass a drawable id
            // as a string. The overdue flag comes straight from the cached loan status.
            items.add(createItem("我的待还", billDescribe, head.isOverDue, "", ""));
            items.add(createItem("我的优惠券", "<font color='" + getResources().getColor(R.color.common_text_color_module) + "'>" + count + "</font>张", false, "", ""));
        } else {
            items.add(createItem("我的待还", "登录查看", false, "", String.valueOf(R.drawable.icon_me_bill)));
            items.add(createItem("我的优惠券", "登录查看", false, "", String.valueOf(R.drawable.icon_me_coupon)));
        }
        gridAdapter.setItems(items);
    }

    /**
     * Turns meData into the background image, the flattened list and the banner pages. It is
     * called both for the cached config and for each network response, so it rebuilds every
     * collection from scratch instead of appending.
     */
    private void bindMeData() {
        if (meData == null) {
            return;
        }

        if (meData.bg_img != null && !TextUtils.isEmpty(meData.bg_img.imgUrl)) {
            com.bumptech.glide.Glide.with(getActivity())
                    .load(meData.bg_img.imgUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions()).into(meHeadBgIv);
        }

        // Flattening example: a top section titled "A" with two items, plus a bottom section with
        // no title and three items, gives six rows. The first is a synthetic title entry with
        // isTitle set, followed by the five items in order. Title entries carry no link, so the
        // list click listener ignores them.
        listItems = new ArrayList<>();

        ItemSection section_top = meData.list_top;
        ItemSection section_bottom = meData.list_bottom;

        if (section_top != null) {
            if (!TextUtils.isEmpty(section_top.itemTitle)) {
                ItemEntry entry = new ItemEntry();
                entry.isTitle = true;
                entry.name = section_top.itemTitle;
                listItems.add(entry);
            }
            if (section_top.itemList != null) {
                listItems.addAll(section_top.itemList);
            }
        }
        if (section_bottom != null) {
            if (!TextUtils.isEmpty(section_bottom.itemTitle)) {
                ItemEntry entry = new ItemEntry();
                entry.isTitle = true;
                entry.name = section_bottom.itemTitle;
                listItems.add(entry);
            }
            if (section_bottom.itemList != null) {
                listItems.addAll(section_bottom.itemList);
            }
        }

        listAdapter.setItems(listItems);
        listAdapter.notifyDataSetChanged();

        // Re-setting the adapter on the pager after setBanners makes it rebuild its pages for the
        // new list. The visibility rules match initSlider: the pager block is hidden with zero
        // slides, and the dot indicator appears only with two or more.
        slides = new ArrayList<>();
        if (meData.slide != null && meData.slide.itemList != null) {
            slides.addAll(meData.slide.itemList);
        }
        sliderAdapter.setBanners(slides);
        viewPager.setAdapter(sliderAdapter);
        if (slides.size() > 0) {
            viewPagerLayout.setVisibility(View.VISIBLE);
        } else {
            viewPagerLayout.setVisibility(View.GONE);
        }
        if (slides.size() > 1) {
            viewPagerIndicator.setVisibility(View.VISIBLE);
            viewPagerIndicator.setViewPager(viewPager);
        } else {
            viewPagerIndicator.setVisibility(View.GONE);
        }


    }


    /**
     * The title bar starts fully transparent. The right icon opens a message URL stored in app
     * preferences, and the second right icon starts a camera-permission check before scanning. The
     * left avatar and name are hidden until scrolling or login state shows them.
     */
    private void initTitleBar() {

        appTitleView.setStatusBarVisible(true);
        appTitleView.setBackGroundAlpha(0);
        appTitleView.setTitleBackGroundAlpha(0);
        appTitleView.getRightView().getImageView().setImageResource(R.mipmap.home_mian_message_black);
        appTitleView.setRightImageWithListener(R.mipmap.home_mian_message_black, v -> {
            String url = AppPreferences.getInstance().getString("SP_MESSAGE_URL");

            if (TextUtils.isEmpty(url)) {
                return;
            }
            JFWebviewActivity.launchJFWebviewActivity(activity, url);
        });
        appTitleView.getRightSecondView().getImageView().setImageResource(R.mipmap.icon_scan);
        appTitleView.getRightSecondView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a granted camera permission opens the capture screen. A denial shows a
                // dialog that points the user to the system settings page for this app.
                PermissionRequester.requestPermissions(getActivity(), new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            CaptureActivity.launch(getActivity(), "", true, 2);
                        } else {
                            showPermissionDialog("请打开星河钱包相机权限");
                        }
                    }
                }, Manifest.permission.CAMERA);
            }
        });

        appTitleView.getRightSecondView().setImageViewHeight(DeviceInfo.dpToPx(25.0f));

        appTitleView.getLeftView().setVisibility(View.GONE);
        appTitleView.getLeftSecondView().setVisibility(View.GONE);

        // Fades the title bar in as the content scrolls under it
        mScrollView.setScrollListener(new LibScrollView.ScrollListener() {
            @Override
            public void onScroll(int x, int y) {

                if (y < 0) {
                    y = 0;
                }
                // maxScrollY is half the title height, using integer division before the float
                // conversion. Example: height 121 gives 60. Then y = 30 gives alpha 0.5 and a =
                // 127, while y = 90 gives alpha 1.5, which is clamped to 1.0 and a = 255. Only at
                // 255 does the status bar take the theme colour and the left view become
                // clickable.
                float maxScrollY = appTitleView.getHeight() / 2 * 1.0f;

                float alpha = y / maxScrollY;
                alpha = Math.min(alpha, 1.0f);

                int a = (int) (alpha * 255);
                a = Math.min(a, 255);
                if (a == 255) {
                    ((HomeMainActivity) activity).setStatusBarColor(R.color.app_theme_color);
                    appTitleView.getLeftView().setEnabled(true);
                } else {
                    ((HomeMainActivity) activity).setStatusBarColor(R.color.transparent);
                    appTitleView.getLeftView().setEnabled(false);
                }

                appTitleView.getLeftView().getImageView().setAlpha(alpha);
                appTitleView.getLeftSecondView().getTextView().setAlpha(alpha);
                appTitleView.setBackGroundAlpha(a);
                appTitleView.setTitleBackGroundAlpha(a);

                // Visibility is reapplied on every scroll event. This keeps the avatar and name
                // hidden for logged-out users even though their alpha is still updated above.
                if (loggedIn) {
                    appTitleView.getLeftView().setVisibility(View.VISIBLE);
                    appTitleView.getLeftSecondView().setVisibility(View.VISIBLE);
                } else {
                    appTitleView.getLeftView().setVisibility(View.GONE);
                    appTitleView.getLeftSecondView().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The positive button opens this package's application-details settings page. It starts from
     * the activity currently on top of ActivityStack, with FLAG_ACTIVITY_NEW_TASK. The negative
     * button and a cancel both just dismiss the dialog.
     */
    public void showPermissionDialog(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle("权限被拒绝")
                .setMessage(message)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.fromParts("package", AppMain.getInstance().getApplicationContext().getPackageName(), null));
                        ActivityStack.getCurrentActivity().startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Captures the session into fields used later by showLoggedInHead and the scroll listener. The
     * display name prefers realName and falls back to nickName. When userInfo is null, avatarUrl
     * and displayName keep their previous values.
     */
    private void loadUserInfo() {
        userInfo = UserSessionManager.getUserInfo();
        loggedIn = UserSessionManager.isLoggedIn();
        if (userInfo != null) {
            avatarUrl = userInfo.photo;
            displayName = TextUtils.isEmpty(userInfo.realName) ? userInfo.nickName : userInfo.realName;
        }

        if (loggedIn) {
            // An avatar that is missing or fails to load falls back to the placeholder drawable.
            // When avatarUrl is empty, no load is started and the image view keeps its current
            // content.
            if (!TextUtils.isEmpty(avatarUrl)) {
                com.bumptech.glide.Glide.with(getActivity()).load(avatarUrl).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.icon_me_head_certification_no).error(R.drawable.icon_me_head_certification_no)).into(appTitleView.getLeftView().getImageView());
            }
            leftRelativeLayout.setLayoutParams(LayoutUtils.scaleLayoutParams(leftRelativeLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView textView = appTitleView.getLeftSecondView().getTextView();
            textView.setText(displayName);
            textView.setTextSize(18);
            textView.setTextColor(getResources().getColor(R.color.main_secondary));

        } else {
            appTitleView.getLeftView().setVisibility(View.GONE);
            appTitleView.getLeftSecondView().setVisibility(View.GONE);
        }
    }


    /**
     * Seeds the grid with the two logged-out cells so it has content before any cached or network
     * data arrives. loggedIn is still false here, because initViews runs before loadData.
     */
    private void initGrid() {

        items = new ArrayList<>();
        items.add(createItem("我的账单", "登录查看", false, "", String.valueOf(R.drawable.icon_me_bill)));
        items.add(createItem("我的优惠券", "登录查看", false, "", String.valueOf(R.drawable.icon_me_coupon)));

        gridAdapter = new MeGridAdapter(getActivity(), items, loggedIn);
        gridView.setAdapter(gridAdapter);
        // Position 0 opens the bill URL and position 1 the coupon URL, both taken from the page
        // config header. The tracking events fire only when that header exists, and an empty URL
        // opens nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = "";
                if (meData != null && meData.header != null) {
                    if (position == 0) {
                        url = meData.header.billUrl;
                        TrackHelper.runAction(getContext(), TrackEvent.usercenter_mybill);
                    } else if (position == 1) {
                        url = meData.header.ticketUrl;
                        TrackHelper.runAction(getContext(), TrackEvent.usercenter_coupon);
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
            }
        });
    }

    /**
     * Plain factory for a grid cell. resourceId holds a drawable id written as a string, or an
     * empty string when the cell has no local icon.
     */
    private MeBannerItem createItem(String name, String value, boolean isOverdue, String url, String resourceId) {
        MeBannerItem item = new MeBannerItem();
        item.title = name;
        item.subTitle = value;
        item.overdueFlag = isOverdue;
        item.jumpUrl = url;
        item.resourceId = resourceId;
        return item;
    }

    private void updateLoginState() {
        if (loggedIn) {
            showLoggedInHead();
        } else {
            showLoggedOutHead();
        }
    }

    /**
     * Clicks are resolved against the fragment's listItems, not the adapter. Rows whose link is
     * empty, including section titles, do nothing.
     */
    private void initList() {
        listAdapter = new MeItemAdapter(getActivity(), listItems);
        noScrollListView.setAdapter(listAdapter);
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ItemEntry item = listItems.get(position);
                if (!TextUtils.isEmpty(item.link)) {
                    JFWebviewActivity.launchJFWebviewActivity(getActivity(), item.link);
                }
            }
        });
    }

    /**
     * Runs once with the initially empty slides list, so the pager block starts hidden. Keeping
     * two offscreen pages on each side keeps neighbouring banners built while swiping.
     */
    private void initSlider() {
        sliderAdapter = new BannerPagerAdapter(getActivity(), slides);
        viewPager.setAdapter(sliderAdapter);
        // The pager holds up to two pages on each side of the current one in memory, so swiping
        // between nearby banners does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        if (slides.size() > 0) {
            viewPagerLayout.setVisibility(View.VISIBLE);
        } else {
            viewPagerLayout.setVisibility(View.GONE);
        }
        if (slides.size() > 1) {
            viewPagerIndicator.setVisibility(View.VISIBLE);
            viewPagerIndicator.setViewPager(viewPager);
        } else {
            viewPagerIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Reads userInfo directly, including identityFlag for the certification badge and realName
     * inside the badge click listener. It relies on loadUserInfo having filled the fields first.
     */
    public void showLoggedInHead() {
        meHeadUnloginLayout.setVisibility(View.GONE);
        meHeadLoginLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(avatarUrl)) {
            com.bumptech.glide.Glide.with(getActivity()).load(avatarUrl).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.icon_me_head_certification_no).error(R.drawable.icon_me_head_certification_no)).into(meLoginCertificationIv);
        }
        meLoginNameTv.setText("Hi," + displayName);
        if (userInfo.identityFlag) {
            meLoginCertificationDescriptionIv.setImageResource(R.drawable.icon_me_head_certification_description);
        } else {
            meLoginCertificationDescriptionIv.setImageResource(R.drawable.icon_me_head_certification_no_description);
        }
        meLoginCertificationDescriptionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userInfo.realName)) {
                    TrackHelper.runAction(getContext(), TrackEvent.usercenter_notrealname);
                }
            }
        });
    }

    public void showLoggedOutHead() {
        meHeadUnloginLayout.setVisibility(View.VISIBLE);
        meHeadLoginLayout.setVisibility(View.GONE);
    }

    /**
     * The login text starts login. The logged-in header and the avatar both open the user-centre
     * URL from the config header, with an extra tracking event for an avatar tap. An empty URL or
     * missing config makes the click do nothing.
     */
    @OnClick({R.id.me_login_tv, R.id.me_head_login_layout, R.id.me_login_certification_head_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_login_tv:
                TrackHelper.runAction(getContext(), TrackEvent.usercenter_login);
                launchLogin();
                break;
            case R.id.me_head_login_layout:
            case R.id.me_login_certification_head_iv: {
                if (view.getId() == R.id.me_login_certification_head_iv) {
                    TrackHelper.runAction(getContext(), TrackEvent.usercenter_usericon);
                }
                String url = "";
                if (meData != null && meData.header != null) {
                    url = meData.header.userCenterUrl;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                openUrl(url);
                break;
            }
        }
    }



    /**
     * Guards against empty URLs so that every caller can pass config values straight through.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JFWebviewActivity.launchJFWebviewActivity(getActivity(), url);
    }

    private void launchLogin() {
        UserSessionManager.login();
    }

    /**
     * The appTitleView check skips the refresh when views are not bound yet. On becoming visible,
     * the fragment re-requests the grid data and page config and records a page view. It does not
     * reread the session, so loggedIn keeps its previous value.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (appTitleView != null && !hidden) {

            loadHeadInfo();
            requestMeList();
            TrackHelper.trackFragmentPage(this, "usercenter");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
