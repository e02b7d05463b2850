/*
 * Shrinks itself on press and springs back to full size on release or cancel, running separate
 * scaleX and scaleY animators for each transition.
 */
package com.qualerel.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 描述: 可弹性按动的ui
 */
public class ReboundView extends RelativeLayout {

    /**
     * Target factor for both axes while pressed; 0.9 shrinks the view to 90%, and no range is
     * enforced.
     */
    private float scale = 0.9f;

    /**
     * Animation lengths in milliseconds for the press and release phases.
     */
    private long narrowingDuration = 150;
    private long wideningDuration = 150;

    public ReboundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置缩小间隔
     */
    public void setNarrowingDuring(long narrowingDuration) {
        this.narrowingDuration = narrowingDuration;
    }

    /**
     * 设置扩大间隔
     */
    public void setWideningDuring(long wideningDuration) {
        this.wideningDuration = wideningDuration;
    }

    /**
     * 缩放比例(0.0~1.0)，默认0.9
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //压下
                // Each press starts from 1, so a new press restarts from full size.
                ObjectAnimator.ofFloat(this,"scaleX",1f,scale).setDuration(narrowingDuration).start();
                ObjectAnimator.ofFloat(this,"scaleY",1f,scale).setDuration(narrowingDuration).start();
                break;
            case MotionEvent.ACTION_UP: //抬起
                // Starts from scale, not from the current size, so a release before the shrink
                // ends jumps to scale first.
                ObjectAnimator.ofFloat(this,"scaleX",scale,1f).setDuration(wideningDuration).start();
                ObjectAnimator.ofFloat(this,"scaleY",scale,1f).setDuration(wideningDuration).start();
                break;
            case MotionEvent.ACTION_CANCEL:  //取消
                // A cancel, such as a parent taking over the gesture, restores the size the same
                // way a release does.
                ObjectAnimator.ofFloat(this,"scaleX",scale,1f).setDuration(wideningDuration).start();
                ObjectAnimator.ofFloat(this,"scaleY",scale,1f).setDuration(wideningDuration).start();
                break;
            default:
                break;
        }
        // ACTION_DOWN is always consumed so that later events such as ACTION_UP are
        // delivered, even when the view is not clickable.
        return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
