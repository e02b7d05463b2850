/*
 * Shows a non-cancellable error dialog whose only button finishes the activity; release dismisses
 * the dialog and drops both references once the screen is done.
 */
package com.qualerel.recognition.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 识别出错时提示，确认后关闭界面
 */
public class ScanErrorHandler {

    private Activity activity;
    private AlertDialog dialog;

    public ScanErrorHandler(Activity activity) {
        this.activity = activity;
    }

    public void showError(String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A new error replaces a dialog still showing, so only one is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The listener captures host, so it still has the activity after release nulls the field.
        final Activity host = activity;
        dialog = new AlertDialog.Builder(host)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        host.finish();
                    }
                })
                .create();
        dialog.show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
    }
}
