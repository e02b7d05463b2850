package com.norvovo.jfapplib.misc;

import android.graphics.Color;

public class ColorUtils {
    /** 调整颜色透明度 */
    public static int withAlpha(int color, int alpha) {
        // Clamp alpha into 0..255, e.g. 300 becomes 255 and -5 becomes 0.
        alpha = Math.min(Math.max(0, alpha), 255);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }
}
