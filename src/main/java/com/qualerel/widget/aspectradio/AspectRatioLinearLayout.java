/*
 * LinearLayout that forces its height from its width when a nonzero aspectRatio attribute is
 * given, and otherwise measures as the layout XML declares. The ratio is read once in the
 * constructor and has no setter.
 */
package com.qualerel.widget.aspectradio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qualerel.widget.R2;

/**
 * 固定高宽比的线性布局。
 *
 */
public class AspectRatioLinearLayout extends LinearLayout {

    private float aspectRatio = 0; // 0表示高宽比未设置，应按XML布局计算。

    public AspectRatioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes are read with a default of 0, so a missing attribute keeps normal
        // measuring, and the TypedArray is recycled right after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.styleable.tcw__aspect_ratio, defStyleAttr, 0);
        aspectRatio = typedArray.getFloat(R2.styleable.tcw__aspect_ratio_aspectRatio, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (aspectRatio != 0) {
            // The ratio is width over height, so a width of 1080 with ratio 1.5 gives an exact
            // height of 720. Only the size of the incoming width spec is used and its mode is
            // dropped.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    , View.MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
