/*
 * Masks a password field's text with a character the caller chooses. Each transformed sequence
 * keeps the source's length but returns the mask's first character at every index. Sub-sequences
 * are masked the same way.
 */
package com.qualerel.pay.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 隐藏密码的Translate方式
 *
 */
public class MaskTransformationMethod extends PasswordTransformationMethod {

    String mask; // 掩盖的方式

    public MaskTransformationMethod(String mask) {
        this.mask = mask;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private class MaskedCharSequence implements CharSequence {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        /** {@inheritDoc} */
        public char charAt(int index) {
            // The index is ignored, and only the first character of mask is ever shown.
            return mask.charAt(0);
        }

        /** {@inheritDoc} */
        public int length() {
            return source.length();
        }

        /** {@inheritDoc} */
        public CharSequence subSequence(int start, int end) {
            return new MaskedCharSequence(source.subSequence(start, end));
        }
    }
}
