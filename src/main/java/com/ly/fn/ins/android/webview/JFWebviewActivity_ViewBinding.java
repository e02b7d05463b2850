/*
 * Binds JFWebviewActivity's root layout field from a source view and clears it again on unbind.
 * unbind releases the target reference, and a second call throws.
 */
package com.ly.fn.ins.android.webview;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ly.fn.ins.android.R;

public class JFWebviewActivity_ViewBinding implements Unbinder {
  private JFWebviewActivity target;

  public JFWebviewActivity_ViewBinding(JFWebviewActivity target, View source) {
    this.target = target;

    // The view must exist and be a RelativeLayout; otherwise the lookup throws with the field name
    // in the message.
    target.webviewActivityLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.webviewActivityLayout, "field 'webviewActivityLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    JFWebviewActivity target = this.target;
    // Guards against double unbind; the target is nulled before the field so later calls fail
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewActivityLayout = null;
  }
}
