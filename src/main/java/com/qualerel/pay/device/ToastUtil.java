package com.qualerel.pay.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

/**
 * Toast and drawable helper of the payment module
 */
public class ToastUtil {

    public static void show(String text, Context context) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text, Context context) {
        show(text, context);
    }

    /**
     * Loads a drawable with its bounds set; a width or height of 0 keeps the intrinsic size.
     */
    public static Drawable getDrawable(Context context, int resId, int width, int height) {
        Drawable drawable = context.getResources().getDrawable(resId);
        int w = width > 0 ? width : drawable.getIntrinsicWidth();
        int h = height > 0 ? height : drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }
}
