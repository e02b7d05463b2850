package com.qualerel.recognition.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The landscape frame: laid out like the camera preview, with the card frame taking a larger
 * share of the width.
 */
public class IDCardNewIndicator extends IDCardIndicator {

    public IDCardNewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float widthShare() {
        return 0.7f;
    }
}
