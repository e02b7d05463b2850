/*
 * Finds the loan home page's views in a root view and assigns them to sixteen fields of the
 * fragment. These are nine FrameLayout section containers, two LinearLayouts, and a title view,
 * scroll view, notice flipper, draggable button and pull-to-refresh view of custom types. Every
 * lookup is required and type-checked, so the layout must contain each id with a matching view
 * class. unbind sets all sixteen fields to null and throws if it is called again.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.views.CusPullToRefresh;
import com.ly.fn.ins.android.views.DragFloatActionButton;
import com.ly.fn.ins.android.views.HotFilpperView;
import com.norvovo.jfpublib.widge.scrollview.LibScrollView;

public class DebitLoanFragment_ViewBinding implements Unbinder {
  private DebitLoanFragment target;

  public DebitLoanFragment_ViewBinding(DebitLoanFragment target, View source) {
    this.target = target;

    // Each section container is requested as a FrameLayout, so the element behind each of these
    // nine ids must be a FrameLayout or a subclass, or the binding fails when it is created.
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.more_frg_banner, "field 'mBannerLayout'", FrameLayout.class);
    target.mRepaymentLayout = Utils.findRequiredViewAsType(source, R.id.repayment, "field 'mRepaymentLayout'", FrameLayout.class);
    target.mAboutDebitLayout = Utils.findRequiredViewAsType(source, R.id.about_debit_layout, "field 'mAboutDebitLayout'", FrameLayout.class);
    target.mHotActiveLayout = Utils.findRequiredViewAsType(source, R.id.hot_activity_layout, "field 'mHotActiveLayout'", FrameLayout.class);
    target.mUserGuideLayout = Utils.findRequiredViewAsType(source, R.id.user_guide_layout, "field 'mUserGuideLayout'", FrameLayout.class);
    target.mBrandInfoLayout = Utils.findRequiredViewAsType(source, R.id.brand_info_layout, "field 'mBrandInfoLayout'", FrameLayout.class);
    target.mLoanMarketDownLayout = Utils.findRequiredViewAsType(source, R.id.loan_market_down_layout, "field 'mLoanMarketDownLayout'", FrameLayout.class);
    target.mLoanFailedTipsLayout = Utils.findRequiredViewAsType(source, R.id.loan_failed_tips_layout, "field 'mLoanFailedTipsLayout'", FrameLayout.class);
    target.mLoanAmountLayout = Utils.findRequiredViewAsType(source, R.id.debit_loan_layout, "field 'mLoanAmountLayout'", FrameLayout.class);
    // From here the lookups use the project's own view classes, and the layout must declare
    // exactly those types or subclasses of them.
    target.mAppTitleView = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mAppTitleView'", AppTitleView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", LibScrollView.class);
    // The field is named mNoticeView although its id is hot_filpper_View; the quoted field name is
    // what appears in any binding error.
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.hot_filpper_View, "field 'mNoticeView'", HotFilpperView.class);
    target.mDragFloatButton = Utils.findRequiredViewAsType(source, R.id.dragFloatButton, "field 'mDragFloatButton'", DragFloatActionButton.class);
    // Two LinearLayout lookups follow, the notice row here and the content layout at the end.
    target.mNoticeLayout = Utils.findRequiredViewAsType(source, R.id.hot_notice_layout, "field 'mNoticeLayout'", LinearLayout.class);
    target.mPulltoRefresh = Utils.findRequiredViewAsType(source, R.id.pulltorefresh, "field 'mPulltoRefresh'", CusPullToRefresh.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DebitLoanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields turns a second unbind into an IllegalStateException.
    this.target = null;

    // Releases the sixteen references in the order they were bound, so the fragment keeps no views
    // once its layout is gone.
    target.mBannerLayout = null;
    target.mRepaymentLayout = null;
    target.mAboutDebitLayout = null;
    target.mHotActiveLayout = null;
    target.mUserGuideLayout = null;
    target.mBrandInfoLayout = null;
    target.mLoanMarketDownLayout = null;
    target.mLoanFailedTipsLayout = null;
    target.mLoanAmountLayout = null;
    target.mAppTitleView = null;
    target.mScrollView = null;
    target.mNoticeView = null;
    target.mDragFloatButton = null;
    target.mNoticeLayout = null;
    target.mPulltoRefresh = null;
    target.mContentLayout = null;
  }
}
