/*
 * Binds the promotion fragment's title and grid views by id with type checks, and clears both
 * fields in unbind. A second unbind throws.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.NoScrollGridView;

public class HotActiveFragment_ViewBinding implements Unbinder {
  private HotActiveFragment target;

  public HotActiveFragment_ViewBinding(HotActiveFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.active_title, "field 'mTitle'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.active_grid, "field 'mGridView'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    HotActiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mGridView = null;
  }
}
