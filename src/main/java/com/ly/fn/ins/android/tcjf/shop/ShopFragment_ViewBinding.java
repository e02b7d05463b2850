/*
 * Binds ShopFragment's title view and web view to the views with matching ids in a source view,
 * and unbind clears them again. The constructor fails if either view is missing or of the wrong
 * type.
 */
package com.ly.fn.ins.android.tcjf.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.webview.BridgeWebView;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    target.appTitleView = Utils.findRequiredViewAsType(source, R.id.shop_title_layout, "field 'appTitleView'", AppTitleView.class);
    target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.shop_webview, "field 'bridgeWebView'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    // Because target is cleared on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appTitleView = null;
    target.bridgeWebView = null;
  }
}
