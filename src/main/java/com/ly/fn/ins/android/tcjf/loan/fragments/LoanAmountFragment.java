/*
 * Renders the home loan card from a LoginStatusData snapshot and plays queued amount-increase
 * labels over the limit figure. Data comes from the "homeIns" argument or from setHomeIns, and
 * both paths run refreshView. refreshView resets the card to its bordered layout and clears the
 * host's status and info. It then sends the data to one of four state renderers, picked by the
 * first non-null of unlogin, loginUnopen, loginOpened and loginOpenFailed. Each renderer sets a
 * credit code on UserSessionManager and fills either the text card or a full image banner.
 * Afterwards showNextIncrease drains increaseQueue from its tail, one fade animation at a time.
 * The code casts the host activity to HomeMainActivity throughout.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.track.TrackEvent;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.tcjf.app.net.api.c.AmountBanner;
import com.ly.fn.ins.android.tcjf.app.net.api.c.AmountCard;
import com.ly.fn.ins.android.tcjf.app.net.api.c.CopywritingCard;
import com.ly.fn.ins.android.tcjf.app.net.api.c.LoginStatusData;
import com.ly.fn.ins.android.tcjf.app.net.api.c.RecentRepayInfo;
import com.ly.fn.ins.android.tcjf.app.net.api.c.RepayPanel;
import com.ly.fn.ins.android.tcjf.app.net.api.c.RepayRemind;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.utils.LayoutUtils;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.xgpush.model.IncreaseAmountInfo;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.imageload.glide.GlideImageLoader;
import com.norvovo.jfapplib.misc.FormatUtils;
import com.norvovo.jfapplib.misc.ViewUtils;
import com.norvovo.jfpublib.widge.raisenumber.RiseNumberTextView;

import java.util.ArrayList;

/**
 * Home loan card fragment whose views are bound by ButterKnife from fragment_home_loan_amount; it
 * keeps a login-state snapshot and a queue of increase labels between refreshes.
 */
public class LoanAmountFragment extends JFBaseFragment {

    @BindView(R.id.loan_limit_title)
    TextView mLoanTitle;

    @BindView(R.id.loan_amount)
    TextView mLoanAmount;

    /**
     * Limit figure: the plain states set its text directly, while the opened state with a non-zero
     * amount animates it as a counting range.
     */
    @BindView(R.id.loan_limit_amount)
    RiseNumberTextView mLoanLimit;

    /**
     * Label holding the current increase text; it is visible only while its fade animation is
     * running.
     */
    @BindView(R.id.loan_limit_add_amount)
    TextView mLimitAddAmount;

    @BindView(R.id.loan_limit_sign)
    TextView mLimitSign;

    @BindView(R.id.loan_limit_tips)
    TextView mLoanTips;

    @BindView(R.id.loan_no_limit_tips)
    TextView mLoanNoLimitTips;

    @BindView(R.id.loan_limit_confirm)
    Button mLoanConfirm;

    @BindView(R.id.loan_amount_image)
    ImageView mLoanAmountImg;

    @BindView(R.id.loan_image)
    ImageView mLoanImage;

    @BindView(R.id.loan_repayment_next)
    ImageView mNextImage;

    @BindView(R.id.loan_amount_child)
    LinearLayout mChildLayout;

    @BindView(R.id.loan_limit_repay)
    Button mRepaymentBt;

    @BindView(R.id.loan_repayment_layout)
    LinearLayout mRepayInfoLayout;

    @BindView(R.id.loan_repayment_title)
    TextView mRepayInfoTitle;

    @BindView(R.id.loan_repayment_info)
    TextView mRepayInfo;

    @BindView(R.id.loan_repayment_value)
    TextView mRepayInfoValue;

    @BindView(R.id.loan_limit_repay_overdue)
    ImageView mRepayOverdue;

    /**
     * Repay button container; the opened state reads its visibility back when it decides whether
     * the tips row shows.
     */
    @BindView(R.id.loan_limit_repay_layout)
    RelativeLayout mRepayBtLayout;

    /**
     * Snapshot that drives every render; when it is null, refreshView only resets the layout and
     * no state renderer or increase animation runs.
     */
    private LoginStatusData homeIns;

    /**
     * Pending increase labels, consumed from the end, so the most recently added one plays first.
     */
    private ArrayList<IncreaseAmountInfo> increaseQueue = new ArrayList<>();

    @Override
    protected void initArguments(Bundle arguments) {
        // Reads the snapshot stored under "homeIns"; this expects a non-null arguments bundle
        // holding a LoginStatusData.
        homeIns = (LoginStatusData) arguments.getSerializable("homeIns");
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Leads to refreshView, so the first render uses the argument data.
        setupStatusBar();
    }

    private void setupStatusBar() {
        refreshView();
    }

    /**
     * Only enqueues the label; nothing plays until the next refreshView reaches showNextIncrease,
     * either through setHomeIns or initViews.
     */
    public void addIncrease(IncreaseAmountInfo inc) {
        increaseQueue.add(inc);
    }

    /**
     * Example with queue [A, B]: B plays and is removed when its animation starts, and the end
     * callback sees size 1. A then plays and is removed, the end callback sees size 0, and the
     * host is asked to refreshDebitLoan.
     */
    private void showNextIncrease() {
        // Hides the label up front, so it stays hidden when the call returns early below.
        mLimitAddAmount.setVisibility(View.INVISIBLE);
        // While the fragment is not resumed nothing plays, and the queue is kept for a later
        // refresh.
        if (!isResumed()) {
            return;
        }
        if(increaseQueue != null && increaseQueue.size() > 0) {
            final int i = increaseQueue.size();
            final IncreaseAmountInfo inc = increaseQueue.get(i - 1);
            // A null tail entry ends the call without being removed from the queue.
            if(inc == null) {
                return;
            }
            this.mLimitAddAmount.setText(inc.increaseAmount);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mLimitAddAmount.setVisibility(View.VISIBLE);
                    // Removal happens when the animation starts, using the index captured when the
                    // animation was scheduled.
                    increaseQueue.remove(i - 1);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mLimitAddAmount.setVisibility(View.GONE);
                    // Chains the next label only after this fade ends, so only one animation runs
                    // at a time.
                    if(increaseQueue.size() > 0) {
                        showNextIncrease();
                    } else {
                        ((HomeMainActivity) activity).refreshDebitLoan();
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLimitAddAmount.startAnimation(animation);
        }
    }

    private void refreshView() {
        // Resets the credit code to 0 before any state renderer sets its own value (1 to 3). With
        // a null snapshot it stays 0.
        UserSessionManager.setUserCredit(0);
        LayoutUtils.applyLayout(mLoanLimit, LayoutUtils.DEFAULT_STYLE);
        ((HomeMainActivity) activity).pushLoanStatus((RepayRemind) null);
        ((HomeMainActivity) activity).pushLoanInfo((CopywritingCard) null);
        // Restores the bordered text-card layout first, because the renderers only switch to image
        // mode from this baseline.
        setupCardLayout();
        showHomeInsState();
    }

    private void showHomeInsState() {
        if(homeIns == null) {
            return;
        }
        if(homeIns.unlogin != null) {
            showUnloginState();
        } else if(homeIns.loginUnopen != null) {
            showLoginUnopenState();
        } else if(homeIns.loginOpened != null) {
            showLoginOpenedState();
        } else if(homeIns.loginOpenFailed != null) {
            showLoginOpenFailedState();
        }
        showNextIncrease();
    }

    public void setHomeIns(LoginStatusData homeIns) {
        this.homeIns = homeIns;
        refreshView();
    }

    /**
     * Returns true in image mode when the host enables page config: the image is 255dp and the
     * text card is hidden. Otherwise the image is 230dp and hidden, and the card shows. The unopen
     * and failed renderers then override the height to 240dp, while the unlogin renderer keeps
     * 255dp.
     */
    private boolean applyImageLayout() {
        if(((HomeMainActivity)activity).isPageConfigEnabled()) {
            ViewGroup.LayoutParams params = mLoanImage.getLayoutParams();
            params.height = DeviceInfo.dpToPx(255);
            mLoanImage.setLayoutParams(params);
            mChildLayout.setVisibility(View.GONE);
            mLoanImage.setVisibility(View.VISIBLE);
            return true;
        }
        ViewGroup.LayoutParams params = mLoanImage.getLayoutParams();
        params.height = DeviceInfo.dpToPx(230);
        mLoanImage.setLayoutParams(params);
        mChildLayout.setVisibility(View.VISIBLE);
        mLoanImage.setVisibility(View.GONE);
        return false;
    }

    /**
     * Converts dp to pixels through DeviceInfo and sets the height of the banner image.
     */
    private void setImageHeight(int dp) {
        ViewGroup.LayoutParams params = mLoanImage.getLayoutParams();
        params.height = DeviceInfo.dpToPx(dp);
        mLoanImage.setLayoutParams(params);
    }

    /**
     * Bordered card: white 2dp-border background, 12dp margins on top, left and right, and
     * wrap-content height. The cast assumes the root sits in a FrameLayout.
     */
    private void setupCardLayout() {
        //设置rootview背景
        ViewUtils.setViewBackground(getRootView(), AppUtils.getDrawableRes(R.drawable.common_bg_white_border_2dp));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getRootView().getLayoutParams();
        int margin = AppUtils.getDimensionPixelSize(R.dimen.common_interval_12dp);
        params.topMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getRootView().setLayoutParams(params);

        mChildLayout.setVisibility(View.VISIBLE);
        mLoanImage.setVisibility(View.GONE);
        getRootView().setVisibility(View.VISIBLE);
    }

    /**
     * Only called from the open-failed state, so loginOpenFailed is non-null here. An empty imgUrl
     * keeps the text card and returns false. Otherwise the root becomes a borderless,
     * edge-to-edge 230dp image banner.
     */
    private boolean applyOpenFailedLayout() {
        if(TextUtils.isEmpty(homeIns.loginOpenFailed.imgUrl)) {
            mChildLayout.setVisibility(View.VISIBLE);
            mLoanImage.setVisibility(View.GONE);
            getRootView().setVisibility(View.VISIBLE);
            return false;
        }
        getRootView().setBackgroundResource(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getRootView().getLayoutParams();
        params.topMargin = AppUtils.getDimensionPixelSize(R.dimen.common_interval_12dp);
        // Zeroing the side margins undoes setupCardLayout's 12dp sides, so the banner spans edge
        // to edge; the top keeps its 12dp gap.
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.height = AppUtils.getDimensionPixelOffset(R.dimen.common_interval_230dp);
        getRootView().setLayoutParams(params);

        mChildLayout.setVisibility(View.GONE);
        mLoanImage.setVisibility(View.VISIBLE);
        getRootView().setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Unlogin state (credit code 0). Image mode loads imgUrl and links the image to
     * buttonRedirectUrl, each only when non-empty. Otherwise it fills the text card, and the
     * button tracks home_borrow_1 and opens the redirect without a login check.
     */
    private void showUnloginState() {
        UserSessionManager.setUserCredit(0);
        final AmountBanner unlogin = homeIns.unlogin;
        if(applyImageLayout()) {
            final String img_url = unlogin.imgUrl;
            final String buttonUrl = unlogin.buttonRedirectUrl;
            if(!TextUtils.isEmpty(img_url)) {
                GlideImageLoader.load(mLoanImage, img_url);
            }
            if(!TextUtils.isEmpty(buttonUrl)) {
                mLoanImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JFWebviewActivity.launchJFWebviewActivity(activity, buttonUrl);
                    }
                });
            }
            return;
        }
        mLoanAmount.setTextColor(AppUtils.getColorRes(R.color.loan_amount_unlogin));
        mLoanTitle.setText(unlogin.title);
        // Formats the advertised amount with zero fraction digits.
        mLoanLimit.setText(FormatUtils.formatDouble(unlogin.amount, 0));
        mLoanAmount.setText(unlogin.subTitle);
        mLoanTips.setText(unlogin.buttonSubText);
        mLoanConfirm.setText(unlogin.buttonText);
        mLoanConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackHelper.runAction(getContext(), TrackEvent.home_borrow_1);
                JFWebviewActivity.launchJFWebviewActivity(activity, unlogin.buttonRedirectUrl);
            }
        });
        mLoanTitle.setVisibility(View.VISIBLE);
        mLoanLimit.setVisibility(View.VISIBLE);
        mLoanAmount.setVisibility(View.VISIBLE);
        mLoanTips.setVisibility(View.VISIBLE);
        mLimitSign.setVisibility(View.VISIBLE);
        mLoanAmountImg.setVisibility(View.GONE);
        mLoanNoLimitTips.setVisibility(View.GONE);
        mRepayBtLayout.setVisibility(View.GONE);
        mRepayInfoLayout.setVisibility(View.GONE);
        // A 30dp bottom margin leaves room for the visible tips row.
        setChildBottomMargin(30);
    }

    /**
     * Not-yet-opened state (credit code 1). Image mode uses a 240dp banner. The text-card button
     * requires a logged-in session before it tracks home_borrow_2 and opens the redirect.
     */
    private void showLoginUnopenState() {
        UserSessionManager.setUserCredit(1);
        TrackHelper.runPageAction(activity, TrackEvent.weishouxin_home);
        final AmountCard loginUnopen = homeIns.loginUnopen;
        if(applyImageLayout()) {
            setImageHeight(240);
            final String img_url = loginUnopen.imgUrl;
            final String buttonUrl = loginUnopen.buttonRedirectUrl;
            if(!TextUtils.isEmpty(img_url)) {
                GlideImageLoader.load(mLoanImage, img_url);
            }
            if(!TextUtils.isEmpty(buttonUrl)) {
                mLoanImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JFWebviewActivity.launchJFWebviewActivity(activity, buttonUrl);
                    }
                });
            }
            return;
        }
        mLoanAmount.setTextColor(AppUtils.getColorRes(R.color.loan_amount_unlogin));
        mLoanTitle.setText(loginUnopen.title);
        mLoanLimit.setText(FormatUtils.formatDouble(loginUnopen.amount, 0));
        mLoanAmount.setText(loginUnopen.subTitle);
        mLoanTips.setText(loginUnopen.buttonSubText);
        mLoanConfirm.setText(loginUnopen.buttonText);
        mLoanConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session the click starts login and stops, with no tracking and no
                // navigation.
                if(!UserSessionManager.isLoggedIn()) {
                    UserSessionManager.login();
                    return;
                }
                TrackHelper.runAction(getContext(), TrackEvent.home_borrow_2);
                JFWebviewActivity.launchJFWebviewActivity(activity, loginUnopen.buttonRedirectUrl);
            }
        });
        mLoanTitle.setVisibility(View.VISIBLE);
        mLoanAmount.setVisibility(View.VISIBLE);
        mLoanTips.setVisibility(View.VISIBLE);
        mLoanLimit.setVisibility(View.VISIBLE);
        mLimitSign.setVisibility(View.VISIBLE);
        mLoanAmountImg.setVisibility(View.GONE);
        mLoanNoLimitTips.setVisibility(View.GONE);
        mRepayBtLayout.setVisibility(View.GONE);
        mRepayInfoLayout.setVisibility(View.GONE);
        setChildBottomMargin(30);
    }

    /**
     * Opened state (credit code 2); it never uses image mode. It shows the available limit and a
     * line built from the total amount and daily rate. It also sets up the optional repay button
     * and the optional recent-repayment row, and those two decide the tips row and the bottom
     * margin.
     */
    private void showLoginOpenedState() {
        UserSessionManager.setUserCredit(2);
        TrackHelper.runPageAction(activity, TrackEvent.shouxinchengggong_home);
        if(homeIns != null) {
            final RepayPanel opened = homeIns.loginOpened;
            mLoanTitle.setText(opened.title);
            mLoanTips.setText(opened.buttonSubText);
            // A zero amount shows the no-limit message in place of the tips, and sets the figure
            // as static text with two fraction digits rather than animating it.
            if (opened.availableAmount == 0) {
                mLoanAmount.setTextColor(AppUtils.getColorRes(R.color.loan_amount_unlogin));
                mLoanNoLimitTips.setText(opened.noAvailableAmountMessage);
                mLoanLimit.setText(FormatUtils.formatDouble(opened.availableAmount, 2));
                mLoanNoLimitTips.setVisibility(View.VISIBLE);
                mLoanTips.setVisibility(View.GONE);
            } else {
                mLoanAmount.setTextColor(AppUtils.getColorRes(R.color.common_text_color_module));
                // The int cast drops any fraction, so an available amount of 5000.9 counts from 0
                // up to 5000, shown with grouping and no decimals.
                mLoanLimit.setRange(0, (int) opened.availableAmount).setMaxFractionDigits(0).enableGrouping().startAnimation();
                mLoanNoLimitTips.setVisibility(View.GONE);
                mLoanTips.setVisibility(View.VISIBLE);
            }
            // Fills the string resource with the total amount at zero fraction digits and the raw
            // daily rate, in that order.
            String msg = String.format(AppUtils.getStringRes(R.string.home_main_loan_amount), FormatUtils.formatDouble(opened.totalAmount, 0), opened.rateOneday);
            mLoanAmount.setText(msg);
            mLoanConfirm.setText(opened.buttonText);
            mLoanConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!UserSessionManager.isLoggedIn()) {
                        UserSessionManager.login();
                        return;
                    }
                    // The tracked event tells zero-amount clicks (home_borrow_4) apart from clicks
                    // with a limit (home_borrow_3).
                    if (opened.availableAmount == 0) {
                        TrackHelper.runAction(getContext(), TrackEvent.home_borrow_4);
                    } else {
                        TrackHelper.runAction(getContext(), TrackEvent.home_borrow_3);
                    }
                    JFWebviewActivity.launchJFWebviewActivity(activity, opened.buttonRedirectUrl);
                }
            });
            mLoanTitle.setVisibility(View.VISIBLE);
            mLoanAmount.setVisibility(View.VISIBLE);
            mLoanLimit.setVisibility(View.VISIBLE);
            mLimitSign.setVisibility(View.VISIBLE);
            mLoanAmountImg.setVisibility(View.GONE);
            // 还款
            final String repayButtonText = opened.repayButtonText;
            final String repayRedirectUrl = opened.repayRedirectUrl;
            // The repay button shows only when its text is non-empty; an empty redirect URL makes
            // its click do nothing.
            if(!TextUtils.isEmpty(repayButtonText)) {
                mRepayBtLayout.setVisibility(View.VISIBLE);
                mRepaymentBt.setText(repayButtonText);
                mRepaymentBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 还款
                        if(!TextUtils.isEmpty(repayRedirectUrl)) {
                            JFWebviewActivity.launchJFWebviewActivity(activity, repayRedirectUrl);
                        }
                    }
                });
            } else {
                mRepayBtLayout.setVisibility(View.GONE);
            }
            final RecentRepayInfo recentRepayRemind = opened.recentRepayRemind;
            // The repayment row needs both a non-null remind and a non-empty total amount. When it
            // shows, the tips are hidden and the bottom margin drops to 0.
            if(recentRepayRemind != null && !TextUtils.isEmpty(recentRepayRemind.repayTotalAmount)) {
                mRepayInfoLayout.setVisibility(View.VISIBLE);
                mRepayInfoTitle.setText(recentRepayRemind.repayTitle);
                mRepayInfo.setText(recentRepayRemind.repayInfo);
                mRepayInfoValue.setText(recentRepayRemind.repayTotalAmount);
                final String redirectUrl = recentRepayRemind.redirectUrl;
                // The arrow shows exactly when a redirect exists, matching the click handler,
                // which ignores an empty URL.
                mNextImage.setVisibility(TextUtils.isEmpty(redirectUrl) ? View.GONE : View.VISIBLE);
                mRepayInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(redirectUrl)) {
                            JFWebviewActivity.launchJFWebviewActivity(activity, redirectUrl);
                        }
                    }
                });
                // Only an overdueFlag of exactly 1 shows the overdue mark.
                mRepayOverdue.setVisibility(recentRepayRemind.overdueFlag == 1 ? View.VISIBLE : View.GONE);
                mLoanTips.setVisibility(View.GONE);
                setChildBottomMargin(0);
            } else {
                mRepayOverdue.setVisibility(View.GONE);
                // This overrides the tips visibility chosen at 358 and 363. Tips show only when
                // there is neither a repay row nor a repay button, and the amount is not zero.
                mLoanTips.setVisibility(mRepayBtLayout.getVisibility() == View.VISIBLE || opened.availableAmount == 0 ? View.GONE : View.VISIBLE);
                mRepayInfoLayout.setVisibility(View.GONE);
                // Example: repay button visible and no remind, so the tips are GONE and the margin
                // is 52dp; with neither element and a non-zero amount, the tips show and the
                // margin is 30dp.
                setChildBottomMargin(mLoanTips.getVisibility() == View.VISIBLE ? 30 : 52);
            }
        }
    }

    /**
     * Open-failed state (credit code 3). After the host receives the failure card, there are three
     * outcomes. With page config on, the banner is 240dp. Otherwise a non-empty imgUrl gives the
     * edge-to-edge banner. An empty imgUrl leaves the text card with a subtitle image.
     */
    private void showLoginOpenFailedState() {
        UserSessionManager.setUserCredit(3);
        ((HomeMainActivity)activity).pushLoanInfo((CopywritingCard) null);
        TrackHelper.runPageAction(activity, TrackEvent.shouxinshibai_home);
        final CopywritingCard loginOpenFailed = homeIns.loginOpenFailed;
        ((HomeMainActivity)activity).pushLoanInfo(loginOpenFailed);
        if(applyImageLayout()) {
            setImageHeight(240);
            final String img_url = loginOpenFailed.imgUrl;
            final String buttonUrl = loginOpenFailed.buttonRedirectUrl;
            if(!TextUtils.isEmpty(img_url)) {
                GlideImageLoader.load(mLoanImage, img_url);
            }
            if(!TextUtils.isEmpty(buttonUrl)) {
                mLoanImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JFWebviewActivity.launchJFWebviewActivity(activity, buttonUrl);
                    }
                });
            }
            return;
        }
        // True means an image banner replaced the card. False means imgUrl was empty and the text
        // card is filled below.
        if(applyOpenFailedLayout()) {
            // The banner click tracks home_borrow_5 and opens imgRedirectUrl without a login
            // check, and it is attached only when that URL is non-empty.
            GlideImageLoader.load(mLoanImage, loginOpenFailed.imgUrl);
            if(!TextUtils.isEmpty(loginOpenFailed.imgRedirectUrl)) {
                mLoanImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackHelper.runAction(getContext(), TrackEvent.home_borrow_5);
                        JFWebviewActivity.launchJFWebviewActivity(activity, loginOpenFailed.imgRedirectUrl);
                    }
                });
            }
        } else {
            mLoanAmount.setTextColor(AppUtils.getColorRes(R.color.loan_amount_unlogin));
            mLoanTitle.setText(loginOpenFailed.title);
            // The subtitle here is an image. The amount, the limit, its sign and both tips rows
            // are hidden below.
            GlideImageLoader.load(mLoanAmountImg, loginOpenFailed.subTitleImage);
            mLoanConfirm.setText(loginOpenFailed.buttonText);
            mLoanConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the banner click, this button requires a session before it tracks and
                    // navigates.
                    if(!UserSessionManager.isLoggedIn()) {
                        UserSessionManager.login();
                        return;
                    }
                    TrackHelper.runAction(getContext(), TrackEvent.home_borrow_5);
                    JFWebviewActivity.launchJFWebviewActivity(activity, loginOpenFailed.buttonRedirectUrl);
                }
            });
            mLoanConfirm.getLayoutParams();
            mLoanTitle.setVisibility(View.VISIBLE);
            mLoanAmountImg.setVisibility(View.VISIBLE);
            mLoanLimit.setVisibility(View.GONE);
            mLoanAmount.setVisibility(View.GONE);
            mLimitSign.setVisibility(View.GONE);
            mLoanTips.setVisibility(View.GONE);
            mLoanNoLimitTips.setVisibility(View.GONE);
            mRepayBtLayout.setVisibility(View.GONE);
            mRepayInfoLayout.setVisibility(View.GONE);
            // A 52dp margin, because no tips row sits below the button in this state.
            setChildBottomMargin(52);
        }
    }

    /**
     * Converts dp to pixels and sets it as the text card's bottom margin; the cast assumes the
     * card sits in a RelativeLayout.
     */
    private void setChildBottomMargin(int dp) {
        int bottomMargin = DeviceInfo.dpToPx(dp);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mChildLayout.getLayoutParams();
        params.bottomMargin = bottomMargin;
        mChildLayout.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_loan_amount;
    }
}
