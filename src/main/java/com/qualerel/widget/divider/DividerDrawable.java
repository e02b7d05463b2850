/*
 * A Drawable wrapper that passes drawing, alpha, color filter, opacity and intrinsic size straight
 * to the wrapped drawable. Only setBounds differs: it first shrinks the rectangle through the
 * DividerInsets, so the wrapped drawable paints inside the inset area.
 */
package com.qualerel.widget.divider;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 在 Android 原生的drawable实现上包裹一层，设置bounds时应用inset.
 */

public class DividerDrawable extends Drawable {
    private Drawable drawable;
    private DividerInsets insets;
    /**
     * A scratch rectangle created on first use and passed to applyInsets on each later call.
     */
    private Rect bounds;

    public DividerDrawable(Drawable drawable,
                                  DividerInsets insets){
        this.drawable = drawable;
        this.insets = insets;
    }

    @Override
    public void draw( Canvas canvas ) {
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha( int alpha ) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter( ColorFilter cf ) {
        drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    /**
     * Override，在 bounds设置上实现inset效果
     */
    @Override
    public void setBounds( int left, int top, int right, int bottom ) {
        // With null insets the bounds pass through unchanged.
        if( insets != null ) {
            if(bounds == null)
                bounds = new Rect();
            // Whatever Rect applyInsets returns becomes the scratch rectangle for the next call.
            bounds = insets.applyInsets(bounds, left, top, right, bottom);
            left = bounds.left;
            top = bounds.top;
            right = bounds.right;
            bottom = bounds.bottom;
        }
        drawable.setBounds(left, top, right, bottom);
    }

    @Override
    public int getIntrinsicHeight() {
        // Intrinsic sizes come from the wrapped drawable and do not include the insets.
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }
}
