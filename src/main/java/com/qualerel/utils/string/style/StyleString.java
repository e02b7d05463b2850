/*
 * Wraps one string in a SpannableStringBuilder and sets an absolute text size over the whole
 * string, in pixels or from a dimension resource; build returns that same builder.
 */
package com.qualerel.utils.string.style;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.UnderlineSpan;

/**
 * Description: 为字符串定义样式
 */
public class StyleString {

    private Context context;
    private String text;

    private SpannableStringBuilder builder;

    public StyleString(Context context, String text) {
        this.context = context;
        // Null becomes empty, so text.length() can serve as the span end.
        this.text = text == null ? "" : text;
        builder = new SpannableStringBuilder();
        builder.append(this.text);
    }

    public StyleString setSize(int size) {
        // AbsoluteSizeSpan(int) reads size as pixels, and the span covers the whole text.
        builder.setSpan(new AbsoluteSizeSpan(size), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public StyleString setSizeRes(int id) {
        // Without a context the resource cannot be resolved, so the call does nothing.
        if (context == null) {
            return this;
        }
        builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(id)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing StyleString.
     */
    public class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // 取消下划线
            ds.setUnderlineText(false);
        }
    }
}
