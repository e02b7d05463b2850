/*
 * Binds the brand fragment's icon, title and subtitle views by id with type checks, and clears the
 * same three fields in unbind. A second unbind throws.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;

public class BrandInfoFragment_ViewBinding implements Unbinder {
  private BrandInfoFragment target;

  public BrandInfoFragment_ViewBinding(BrandInfoFragment target, View source) {
    this.target = target;

    target.mBrandInfoIcon = Utils.findRequiredViewAsType(source, R.id.brand_info_icon, "field 'mBrandInfoIcon'", ImageView.class);
    target.mBrandInfoTitle = Utils.findRequiredViewAsType(source, R.id.brand_info_title, "field 'mBrandInfoTitle'", TextView.class);
    target.mBrandInfoSubTitle = Utils.findRequiredViewAsType(source, R.id.brand_info_sub_title, "field 'mBrandInfoSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BrandInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The null target left here is what the check above detects on a repeated call.
    this.target = null;

    target.mBrandInfoIcon = null;
    target.mBrandInfoTitle = null;
    target.mBrandInfoSubTitle = null;
  }
}
