/*
 * ImageView that lets the base class measure first and then replaces the measured height so it
 * follows the width. A positive ratio from setRatio wins. Otherwise, when keepDrawableRatio is on,
 * the height follows the shape of the current drawable's bounds, and in any other case the base
 * measurement stands.
 */
package com.qualerel.widget.aspectradio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 支持根据宽度限制，按照比例自适应高度的ImageView
 *
 */
public class RatioImageView extends ImageView {
    private static final String TAG = "RatioImageView";

    /**
     * Height divided by width, the inverse of the aspect layouts' attribute; zero or negative
     * counts as unset.
     */
    private float ratio;    // 图片高宽比
    private boolean keepDrawableRatio = false;  // 是否保持图片源比例

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置图片高宽比
     * 当高宽比为大于0的数值时，应用到控件。
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * 是否保持图片源高宽比，
     * 该条件会在{@link #setRatio(float)}找不到可用的高宽比时生效。
     */
    public void setKeepDrawableRatio(boolean keep) {
        this.keepDrawableRatio = keep;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustMeasuredSize();
    }

    private void adjustMeasuredSize() {
        if (ratio > 0) {
            // 按图片高宽比
            int width = getMeasuredWidth();
            // A measured width of 400 with ratio 0.75 gives a height of 300; a zero width or
            // height leaves the base size untouched.
            int height = (int) (width * ratio);
            if (width > 0 && height > 0) {
                setMeasuredDimension(width, height);
            }
        } else if (keepDrawableRatio) {
            // 按图片源高宽比
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int drawableWidth = drawable.getBounds().width();
                int drawableHeight = drawable.getBounds().height();
                int width = getMeasuredWidth();
                if (drawableWidth > 0 && drawableHeight > 0 && width > 0) {
                    // Bounds of 200 by 100 with a width of 600 give 100 * 600 / 200 = 300. The
                    // drawable's bounds are used rather than its intrinsic size, so a drawable
                    // whose bounds are still empty is skipped.
                    int height = (int) ((double) (drawableHeight * width) / drawableWidth);
                    setMeasuredDimension(width, height);
                }
            }
        }
    }
}
