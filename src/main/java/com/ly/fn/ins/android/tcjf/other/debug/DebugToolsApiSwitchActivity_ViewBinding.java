/*
 * Binds the six view fields of DebugToolsApiSwitchActivity to views found by id in a source view,
 * and clears them again on unbind.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;

public class DebugToolsApiSwitchActivity_ViewBinding implements Unbinder {
  private DebugToolsApiSwitchActivity target;

  /**
   * Each lookup is required and type-checked by ButterKnife's Utils, so a missing id or a wrong
   * view class fails here, with the quoted field name in the message.
   */
  public DebugToolsApiSwitchActivity_ViewBinding(DebugToolsApiSwitchActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.debugTitleView, "field 'mTitleView'", AppTitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.debugListView, "field 'mRecyclerView'", RecyclerView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    target.mMkt = Utils.findRequiredViewAsType(source, R.id.mkt, "field 'mMkt'", Button.class);
    target.mIns = Utils.findRequiredViewAsType(source, R.id.ins, "field 'mIns'", Button.class);
    target.mBi = Utils.findRequiredViewAsType(source, R.id.bi, "field 'mBi'", Button.class);
  }

  @Override
  public void unbind() {
    DebugToolsApiSwitchActivity target = this.target;
    // unbind can run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this object no longer holds
    // the activity afterwards.
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mInfo = null;
    target.mMkt = null;
    target.mIns = null;
    target.mBi = null;
  }
}
