/*
 * Holds a span type that stays an UnderlineSpan but turns underlining off each time the span
 * updates the text paint.
 */
package com.ly.fn.ins.android.utils.string.style;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class StyleString {

    /**
     * Non-static inner class, so a StyleString instance is needed to construct it.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setUnderlineText(false);
        }

    }
}
