/*
 * Finds the home screen's tab container, the tab host and three tab image buttons in a root view,
 * and stores them on the activity's fields. unbind later sets those same fields to null. Every
 * lookup is required, so the layout with all five ids must already be built when the constructor
 * runs. unbind works once; a second call throws.
 */
package com.ly.fn.ins.android.tcjf.loan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.norvovo.jfpublib.widge.FragmentTabHost;
import com.norvovo.jfpublib.widge.LibImageButton;

public class HomeMainActivity_ViewBinding implements Unbinder {
  private HomeMainActivity target;

  public HomeMainActivity_ViewBinding(HomeMainActivity target, View source) {
    this.target = target;

    target.mHomemainTab = Utils.findRequiredView(source, R.id.home_main_tab, "field 'mHomemainTab'");
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    target.mLibImgBtTour = Utils.findRequiredViewAsType(source, R.id.home_main_tab_instalments, "field 'mLibImgBtTour'", LibImageButton.class);
    target.mLibImgBtLoan = Utils.findRequiredViewAsType(source, R.id.home_main_tab_loan, "field 'mLibImgBtLoan'", LibImageButton.class);
    target.mLibImgBtMe = Utils.findRequiredViewAsType(source, R.id.home_main_tab_me, "field 'mLibImgBtMe'", LibImageButton.class);
  }

  @Override
  public void unbind() {
    HomeMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the null check above.
    this.target = null;

    target.mHomemainTab = null;
    target.mTabHost = null;
    target.mLibImgBtTour = null;
    target.mLibImgBtLoan = null;
    target.mLibImgBtMe = null;
  }
}
