/*
 * Shows toasts and a single shared progress dialog on whatever activity ActivityStack reports as
 * current, posting each UI change onto that activity's UI thread. Static fields hold the last
 * toast and the open progress dialog, so a second showProgress updates the message of the dialog
 * already showing instead of stacking another. hideProgress dismisses the dialog and clears the
 * field. The default back-key handler calls the onCancelKey hook before hiding.
 */
package com.norvovo.jfapplib.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppMain;

/**
 * 对话框工具类
 */
public class DialogUtils {

    // Toast提示
    private static Toast toast;
    // loading
    private static ProgressDialog progressDialog;
    // 警告弹框
    private static AlertDialog alertDialog;

    /** 对话框提示信息 */
    public static void showToast(final String message) {
        showToastInActivity(message, Toast.LENGTH_SHORT, null);
    }

    /** 对话框提示信息 */
    public static synchronized void showToastInActivity(
        final String message, final int duration, final Activity activity) {
        final Activity curActivity = ActivityStack.getCurrentActivity();
        // Nothing is shown when no activity is tracked or the message is null or empty.
        if (curActivity == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Passing an activity restricts the toast to times when that activity is in front; null
        // means show on whichever activity is current.
        if (activity != null && !activity.equals(curActivity)) {
            return;
        }
        curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built from the application instance rather than the activity; each call
                // overwrites the stored toast reference.
                toast = Toast.makeText(
                    AppMain.getInstance(), message, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /** 显示一个进度框 */
    public static void showProgress() {
        showProgress(null, null);
    }

    /**
     * 显示一个进度框
     *
     * @param message 信息内容
     * @param listener 返回键监听器
     */
    public static synchronized void
        showProgress(final String message, final OnKeyListener listener) {
        final Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The dialog is created and changed on the UI thread, while the synchronized method itself
        // may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = "";
                if (TextUtils.isEmpty(message)) {
                    msg = "处理中请等待...";
                } else {
                    msg = message;
                }
                // Reusing an open dialog keeps only one progress dialog; the listener argument is
                // not used in this branch, so a new listener applies only when a dialog is
                // created.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(msg);
                } else {
                    progressDialog = ProgressDialog.show(
                        activity, null, msg, true);
                    progressDialog.setOwnerActivity(activity);
                    if (listener != null) {
                        progressDialog.setOnKeyListener(listener);
                    } else {
                        progressDialog
                            .setOnKeyListener(new OnKeyListener() {
                                @Override
                                public boolean onKey(
                                    DialogInterface dialog, int keyCode,
                                    KeyEvent event) {
                                    // Returning false leaves the key event unconsumed, so the
                                    // dialog's own back handling still runs after onCancelKey and
                                    // hideProgress.
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        onCancelKey();
                                        hideProgress();
                                    }
                                    return false;
                                }
                            });
                    }
                }

            }
        });
    }

    /** Loading对话框被返回键取消时调用 */
    public static synchronized void onCancelKey() {
    }

    /** 隐藏loading对话框 */
    public synchronized static void hideProgress() {
        // Returns at once when no dialog is stored; unlike showProgress, this runs on the caller's
        // thread rather than posting to the UI thread.
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
        // Clearing the field makes the next showProgress create a fresh dialog.
        progressDialog = null;
    }


}
