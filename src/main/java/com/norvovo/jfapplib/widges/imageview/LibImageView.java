/*
 * Image view that darkens while pressed. On each pressed-state change it puts a colour filter that
 * scales red, green and blue to 85% on the drawable. If there is no drawable, the filter goes on
 * the background instead. Release removes the filter.
 */
package com.norvovo.jfapplib.widges.imageview;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class LibImageView extends AppCompatImageView {

    public LibImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibImageView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Alpha keeps a scale of 1, so transparency is unchanged, while a channel of 200 becomes
        // 170.
        darkenMatrix.setScale(darken, darken, darken, 1);
    }

    final float darken = 0.85F;

    final ColorMatrix darkenMatrix = new ColorMatrix();

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);

        Drawable d = getDrawable();
        if (d == null) {
            d = getBackground();
        }

        if (d == null) {
            return;
        }

        if (pressed) {
            d.setColorFilter(new ColorMatrixColorFilter(darkenMatrix));
        } else {
            // Passing null removes any colour filter on that drawable, not only the one set on
            // press.
            d.setColorFilter(null);
        }
    }
}
