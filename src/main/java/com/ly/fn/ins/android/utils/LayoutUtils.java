package com.ly.fn.ins.android.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Fonts of the app's numbers and titles: a plain and a bold typeface, made once at start.
 */
public class LayoutUtils {

    public static final int DEFAULT_STYLE = Typeface.BOLD;

    public static Typeface defaultTypeface;
    public static Typeface boldTypeface;

    /**
     * 应用启动时创建字体
     */
    public static void init() {
        defaultTypeface = Typeface.DEFAULT;
        boldTypeface = Typeface.DEFAULT_BOLD;
    }

    /**
     * 给文字设置样式（Typeface.NORMAL / BOLD ...）
     */
    public static void applyLayout(TextView view, int style) {
        if (view == null) return;
        view.setTypeface(view.getTypeface(), style);
    }

    public static void applyFont(TextView view, Typeface typeface) {
        if (view == null) return;
        if (typeface == null) {
            init();
            typeface = boldTypeface;
        }
        view.setTypeface(typeface);
    }
}
