package com.ly.fn.ins.android.utils.display;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toast on the given context; an empty message shows nothing.
 */
public class ToastUtils {

    public static void showToast(String message, Context context) {
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
