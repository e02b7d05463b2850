/*
 * Converts dp and sp values to whole pixels with the context's display metrics, rounding to the
 * nearest integer. For example, 10dp at density 2.5 gives 25 px.
 */
package com.qualerel.pay.device;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp/sp to pixel conversion
 */
public class DimenUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Alias of dp2px that gives the same result.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Unlike dp, sp also scales with the user's font size setting, so the result can change when
     * that setting changes.
     */
    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
