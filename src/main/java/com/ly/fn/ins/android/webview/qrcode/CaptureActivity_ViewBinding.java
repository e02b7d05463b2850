/*
 * Connects the three bound view fields of CaptureActivity to views found by id in the given source
 * view, and clears them again on unbind.
 */
package com.ly.fn.ins.android.webview.qrcode;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.qualerel.qrcode.view.ViewfinderView;

import butterknife.internal.Utils;

public final class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  public CaptureActivity_ViewBinding(CaptureActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.capture_app_title, "field 'mAppTitle'", AppTitleView.class);
    target.mViewfinder = Utils.findRequiredViewAsType(source, R.id.vfv_qrcode, "field 'mViewfinder'", ViewfinderView.class);
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.sv_qrcode_preview, "field 'mPreviewView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    CaptureActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppTitle = null;
    target.mViewfinder = null;
    target.mPreviewView = null;
  }
}
