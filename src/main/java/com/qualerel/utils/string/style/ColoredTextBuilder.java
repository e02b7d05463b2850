/*
 * Builds a Spanned whose single highlighted range gets a ForegroundColorSpan, and more styled
 * pieces can be appended after it; the range is found once, in the constructor, from text and
 * highlight.
 */
package com.qualerel.utils.string.style;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Description: 有颜色区分的文字绘制
 */
public class ColoredTextBuilder {

    private String text;
    private String highlight;

    private SpannableStringBuilder builder;

    private int start = 0;
    private int end = 0;

    public ColoredTextBuilder() {
        builder = new SpannableStringBuilder();
    }

    /**
     * If text is empty, the highlight alone becomes the text and is colored whole; if both are
     * empty, the builder stays empty and no span is set.
     */
    public ColoredTextBuilder(String text, String highlight) {
        builder = new SpannableStringBuilder();
        this.text = text;
        this.highlight = highlight;
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        } else if (!TextUtils.isEmpty(highlight)) {
            builder.append(highlight);
        } else {
            return;
        }
        // The range must be computed before setColor, which reads start and end; 0 selects the
        // default color.
        computeRange();
        setColor(0);
    }

    public ColoredTextBuilder appendStyle(StyleString styleString) {
        builder.append(styleString.build());
        return this;
    }

    public Spanned build() {
        return builder;
    }

    public ColoredTextBuilder setColor(int color) {
        if (color == 0) {
            color = 0xFFFF6633;
        }
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Uses the one range from computeRange; with the no-argument constructor it stays 0 to 0.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    private void computeRange() {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(highlight)) {
            // Only the first occurrence is highlighted, and if the highlight is absent the range
            // stays 0 to 0. Example: text "Pay 30 now" with highlight "30" gives start 4 and end
            // 6.
            if (text.contains(highlight)) {
                start = text.indexOf(highlight);
                end = start + highlight.length();
            }
        } else if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(highlight)) {
            start = 0;
            end = highlight.length();
        }
    }
}
