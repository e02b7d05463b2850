/*
 * Binds the three view fields of DebugToolsDeviceInfoActivity by id from a source view, and clears
 * them on unbind.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;

public class DebugToolsDeviceInfoActivity_ViewBinding implements Unbinder {
  private DebugToolsDeviceInfoActivity target;

  /**
   * The lookups are required and type-checked, so a missing id or a view of another class fails at
   * construction and names the field.
   */
  public DebugToolsDeviceInfoActivity_ViewBinding(DebugToolsDeviceInfoActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.debugTitleView, "field 'mTitleView'", AppTitleView.class);
    target.mAppInfoContent = Utils.findRequiredViewAsType(source, R.id.appInfoContent, "field 'mAppInfoContent'", TextView.class);
    target.mDeviceInfoContent = Utils.findRequiredViewAsType(source, R.id.deviceContent, "field 'mDeviceInfoContent'", TextView.class);
  }

  @Override
  public void unbind() {
    DebugToolsDeviceInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views the activity was holding.
    target.mTitleView = null;
    target.mAppInfoContent = null;
    target.mDeviceInfoContent = null;
  }
}
