/*
 * Animates the displayed number from a start value to an end value over one second with a
 * ValueAnimator, formatting each frame with a shared NumberFormat. Configure it with the chained
 * setters before startAnimation, because every frame reads the range and the format as they are at
 * that moment.
 */
package com.norvovo.jfpublib.widge.raisenumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * 数字滚动显示：startAnimation() 让数字从 from 增长到 to
 */
public class RiseNumberTextView extends TextView {
    private static final long DURATION = 1000;

    private float fromNumber;
    private float toNumber;
    private final NumberFormat format = NumberFormat.getNumberInstance();

    public RiseNumberTextView(Context context) {
        super(context);
        init();
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Grouping is off by default, so 12000 shows as 12000 until enableGrouping is called.
        format.setGroupingUsed(false);
    }

    public RiseNumberTextView setRange(int from, int to) {
        this.fromNumber = from;
        this.toNumber = to;
        return this;
    }

    public RiseNumberTextView setMaxFractionDigits(int digits) {
        format.setMaximumFractionDigits(digits);
        return this;
    }

    /**
     * Thousands separators, e.g. 12,000.
     */
    public RiseNumberTextView enableGrouping() {
        format.setGroupingUsed(true);
        return this;
    }

    /**
     * Counts from the range's start to its end; the text ends on the exact end value.
     */
    public void startAnimation() {
        // from may be larger than to, in which case the animator counts down.
        ValueAnimator animator = ValueAnimator.ofFloat(fromNumber, toNumber);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On the final frame the exact toNumber is formatted instead of the interpolated
                // float, so float rounding cannot leave the text short of the target.
                setText(format.format(animation.getAnimatedFraction() >= 1f
                        ? toNumber : (Float) animation.getAnimatedValue()));
            }
        });
        setText(format.format(fromNumber));
        animator.start();
    }
}
