/*
 * Shows the soft keyboard on a view after a posted delay, or hides it using the view's window
 * token. Both get InputMethodManager from the view's context and do nothing for a null view.
 */
package com.ly.fn.ins.android.utils.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard: show on a view after a delay, hide from a view.
 */
public class KeyboardUtils {

    /**
     * 延迟 delayMillis 毫秒后让 view 取得焦点并弹出键盘（等待转场动画结束）
     */
    public static void showSoftInputDelayed(final View view, int delayMillis) {
        if (view == null) return;
        // Focus and show are posted to run after delayMillis, which gives a screen transition time
        // to finish first.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus comes first, because showSoftInput targets the view that should receive
                // the input.
                view.requestFocus();
                InputMethodManager imm = getManager(view);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMillis);
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = getManager(view);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager getManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
