/*
 * Starts translate animations on a view. The short overload passes a null listener to the full
 * one, which builds a TranslateAnimation, sets its duration and listener, and starts it on the
 * view.
 */
package com.ly.fn.ins.android.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * View animations. Positions are fractions of the view's own size.
 */
public class AnimUtils {

    public static void translateView(View view, float fromX, float toX, float fromY, float toY, long duration) {
        translateView(view, fromX, toX, fromY, toY, duration, null);
    }

    public static void translateView(View view, float fromX, float toX, float fromY, float toY, long duration,
                                     Animation.AnimationListener listener) {
        if (view == null) return;
        // Every coordinate is relative to the view itself: fromX 0 and toX 1 slide it right by
        // exactly its own width.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        // Keeps the view drawn at its end position once the animation finishes, instead of
        // snapping back to where it started.
        animation.setFillAfter(true);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }
}
