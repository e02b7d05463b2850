/*
 * Connects the five bound fields of ScannerHistoryActivity to views found by id in the source
 * view, and clears them on unbind. The activity's setup code uses these fields, so binding has to
 * happen before it runs.
 */
package com.ly.fn.ins.android.webview.qrcode;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;

import butterknife.internal.Utils;

public class ScannerHistoryActivity_ViewBinding implements Unbinder {
  private ScannerHistoryActivity target;

  public ScannerHistoryActivity_ViewBinding(ScannerHistoryActivity target, View source) {
    this.target = target;

    target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.scan_history_app_title, "field 'mAppTitle'", AppTitleView.class);
    target.mScannerHistoryListView = Utils.findRequiredViewAsType(source, R.id.list_scanner_history, "field 'mScannerHistoryListView'", ListView.class);
    // The controller is kept as a plain View, so only its presence is checked, not its type.
    target.mHistoryControllerView = Utils.findRequiredView(source, R.id.rel_scanner_history_controller, "field 'mHistoryControllerView'");
    target.mSelectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.check_scanner_history_all, "field 'mSelectAllCheckBox'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_scanner_history_del, "field 'mBtnDelete'", Button.class);
  }

  @Override
  public void unbind() {
    ScannerHistoryActivity target = this.target;
    // Unbinding twice throws instead of silently clearing again; after unbind all five fields of
    // the activity are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppTitle = null;
    target.mScannerHistoryListView = null;
    target.mHistoryControllerView = null;
    target.mSelectAllCheckBox = null;
    target.mBtnDelete = null;
  }
}
