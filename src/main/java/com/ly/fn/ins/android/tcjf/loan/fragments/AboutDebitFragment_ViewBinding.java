/*
 * Binds the about-section fragment's title, subtitle, banner image and grid to its fields by id,
 * checking each view's type. unbind sets the same four fields to null and may run only once.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.NoScrollGridView;
import com.norvovo.jfapplib.widges.imageview.LibImageView;

public class AboutDebitFragment_ViewBinding implements Unbinder {
  private AboutDebitFragment target;

  public AboutDebitFragment_ViewBinding(AboutDebitFragment target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.about_us_title, "field 'mTitleView'", TextView.class);
    target.mSubTitleView = Utils.findRequiredViewAsType(source, R.id.about_us_sub_title, "field 'mSubTitleView'", TextView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.about_us_banner, "field 'mBannerView'", LibImageView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.about_us_grid, "field 'mGridView'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    AboutDebitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing the fields again.
    this.target = null;

    target.mTitleView = null;
    target.mSubTitleView = null;
    target.mBannerView = null;
    target.mGridView = null;
  }
}
