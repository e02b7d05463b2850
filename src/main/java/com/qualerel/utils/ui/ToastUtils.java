package com.qualerel.utils.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows a short toast. An empty message or a null context shows nothing.
     */
    public static void show(String message, Context context) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String message, Context context) {
        show(message, context);
    }
}
