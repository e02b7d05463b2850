/*
 * Binds SettingsActivity's annotated fields to views found in source by id, and attaches a click
 * listener to each of the four clickable rows. Every listener forwards to the activity's single
 * onClick, and each one is a DebouncingOnClickListener whose doClick is wrapped in monitoring
 * enter and exit calls. findRequiredView and findRequiredViewAsType need each id to be present,
 * and the description strings name the field and method for their error. unbind undoes the
 * binding: it clears the target, nulls every bound field, detaches the listeners and drops the
 * view references. A second unbind throws IllegalStateException.
 */
package com.ly.fn.ins.android.tcjf.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can null the activity's fields; null means the bindings are already
   * cleared.
   */
  private SettingsActivity target;

  /**
   * These separate references let unbind remove the listeners after it has already nulled the
   * activity's fields.
   */
  private View notificationLayoutView;
  private View loanDetailLayoutView;
  private View clearCacheLayoutView;
  private View settingsUnloginLayoutView;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.settings_title_layout, "field 'titleLayout'", AppTitleView.class);
    // The chained assignment stores the same view in both the activity field and this binding's
    // own reference.
    notificationLayoutView = target.notificationLayout = Utils.findRequiredView(source, R.id.setttings_notification_layout, "field 'notificationLayout' and method 'onClick'");
    notificationLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        // SettingsActivity.onClick also makes enter and exit calls, so each click goes through two
        // nested enter/exit pairs.
        NBSActionInstrumentation.onClickEventEnter(clickView, this);
        // Every row calls the same onClick, which tells rows apart by view id.
        target.onClick(clickView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.notificationSwitchIv = Utils.findRequiredViewAsType(source, R.id.setttings_notification_switch_iv, "field 'notificationSwitchIv'", ImageView.class);
    // The field is bound under its existing name, loanDetailLayut, and the description string uses
    // that name too.
    loanDetailLayoutView = target.loanDetailLayut = Utils.findRequiredView(source, R.id.setttings_loan_layout, "field 'loanDetailLayut' and method 'onClick'");
    loanDetailLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        NBSActionInstrumentation.onClickEventEnter(clickView, this);
        target.onClick(clickView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    clearCacheLayoutView = target.clearCacheLayout = Utils.findRequiredView(source, R.id.setttings_clear_cache_layout, "field 'clearCacheLayout' and method 'onClick'");
    clearCacheLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        NBSActionInstrumentation.onClickEventEnter(clickView, this);
        target.onClick(clickView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These two labels take no clicks, so they are bound with type checks only and have no
    // listener.
    target.cacheTitleTv = Utils.findRequiredViewAsType(source, R.id.setttings_cache_title_tv, "field 'cacheTitleTv'", TextView.class);
    target.cacheSizeTv = Utils.findRequiredViewAsType(source, R.id.setttings_cache_size_tv, "field 'cacheSizeTv'", TextView.class);
    settingsUnloginLayoutView = target.settingsUnloginLayout = Utils.findRequiredView(source, R.id.setttings_unlogin_layout, "field 'settingsUnloginLayout' and method 'onClick'");
    settingsUnloginLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        NBSActionInstrumentation.onClickEventEnter(clickView, this);
        target.onClick(clickView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the views already set to null
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding no longer refers to the activity.
    this.target = null;

    target.titleLayout = null;
    target.notificationLayout = null;
    target.notificationSwitchIv = null;
    target.loanDetailLayut = null;
    target.clearCacheLayout = null;
    target.cacheTitleTv = null;
    target.cacheSizeTv = null;
    target.settingsUnloginLayout = null;

    // Each listener captured the activity, so detaching them stops the views from holding the
    // activity through the listeners.
    notificationLayoutView.setOnClickListener(null);
    notificationLayoutView = null;
    loanDetailLayoutView.setOnClickListener(null);
    loanDetailLayoutView = null;
    clearCacheLayoutView.setOnClickListener(null);
    clearCacheLayoutView = null;
    settingsUnloginLayoutView.setOnClickListener(null);
    settingsUnloginLayoutView = null;
  }
}
