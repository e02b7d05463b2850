/*
 * A focusable, full-screen PopupWindow with a dim ColorDrawable background. The caller's view is
 * placed inside an inflated RelativeLayout container that fills the window. Each show method plays
 * a pop-in animation on that view. Tapping the container or calling dismissAnimated plays a
 * pop-out animation whose end listener posts dismiss, so the window closes only after the
 * animation. setContentView must be called before any show method, because those methods use the
 * stored view directly.
 */
package com.qualerel.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qualerel.widget.R2;

/**
 * 带缓入、缓出动画的PopupWindow，背景为暗色.<br/>
 * 默认采用 R2.color.tcw__dim 作为暗色背景<br/>
 * 注意：由于会自动设置背景图，因此内部的布局要设置背景色
 */

public class AnimatedPopupWindow extends PopupWindow {
    private Context context;
    /**
     * 暗色
     */
    private int dimColor = R2.color.tcw__dim;
    /**
     * 内容视图容器，其大小占据整个屏幕
     */
    private RelativeLayout container;
    /**
     * 内容视图
     */
    private View contentView;
    /**
     * 显示时的动画
     */
    private Animation showAnimation;
    /**
     * 隐藏时的动画
     */
    private Animation hideAnimation;

    /**
     * Created in the constructor, so it posts to the Looper of the constructing thread; Handler()
     * throws on a thread with no Looper.
     */
    private Handler handler;
    /**
     * 动画效果是否开启
     */
    private boolean animationEnabled = true;
    /**
     * 隐藏动画监听器
     */
    private Animation.AnimationListener hideAnimationListener;
    public AnimatedPopupWindow(Context context) {
        super(context);

        handler = new Handler();
        // MATCH_PARENT in both directions makes the container cover the screen, so taps outside
        // the content reach the container's click listener.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;

        ColorDrawable cd = new ColorDrawable(
                this.context.getResources().getColor(dimColor));
        this.setBackgroundDrawable(cd);

        showAnimation = AnimationUtils.loadAnimation(this.context,
                R2.anim.tcw__dim_popup_window_pop_in);
        hideAnimation = AnimationUtils.loadAnimation(this.context,
                R2.anim.tcw__dim_popup_window_pop_out);



        // Inflated with no parent, so its root layout params from the layout file are not applied.
        container = (RelativeLayout) LayoutInflater.from(this.context)
                .inflate(R2.layout.tcw__dim_popup_window, null);

        // Taps on the container, and on content that does not consume them, start the animated
        // dismiss.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismissAnimated();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        hideAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting dismiss removes the window after the animation callback returns, instead
                // of during the draw pass that ends the animation.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // The listener is attached only when the hide animation was loaded.
        if(hideAnimation != null)
            hideAnimation.setAnimationListener(hideAnimationListener);

        // Style 0 turns off PopupWindow's own window animation, so only the view animations play.
        this.setAnimationStyle(0);
        // Focusable so the popup receives Back; PopupWindow handles Back with a plain dismiss,
        // which skips the hide animation.
        super.setFocusable(true);
    }

    /**
     * 设置蒙版视图的背景色，一般为一半透明的灰色
     * @param colorRes 颜色资源ID
     */
    public void setDimColor(int colorRes){
        // Takes a color resource ID and replaces the background with a new ColorDrawable.
        this.dimColor = colorRes;
        ColorDrawable cd = new ColorDrawable(
                this.context.getResources().getColor(this.dimColor));
        this.setBackgroundDrawable(cd);
    }
    /**
     * 设置显示的内容视图，这个方法会把View添加到容器中
     * @see PopupWindow#setContentView(View)
     */
    @Override
    public void setContentView(View contentView) {

        // container is null only before the constructor has inflated it; in that case nothing is
        // stored and super gets null.
        if(container != null) {
            this.contentView = contentView;
            // Only one child is kept. A view that already has another parent makes addView throw
            // IllegalStateException.
            container.removeAllViews();
            container.addView(this.contentView);
        }

        // The container, not the caller's view, becomes the popup's root view.
        super.setContentView(container);
    }

    @Override
    public View getContentView(){
        // Returns the caller's view, not the container that PopupWindow actually holds.
        return contentView;
    }
    /**
     * 默认以动画效果显示出PopupWindow
     * @see PopupWindow#showAsDropDown(View)
     */
    @Override
    public void showAsDropDown(View anchor) {
        // contentView is dereferenced after showing, so setContentView must have stored a view
        // first.
        super.showAsDropDown(anchor);
        if(animationEnabled) {
            // Clearing first cancels any animation still on the view, so the pop-in starts from
            // its beginning.
            contentView.clearAnimation();
            contentView.startAnimation(showAnimation);
        }
    }

    /**
     * 默认以动画效果显示出PopupWindow
     * @see PopupWindow#showAsDropDown(View, int, int)
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if(animationEnabled) {
            contentView.clearAnimation();
            contentView.startAnimation(showAnimation);
        }
    }

    /**
     * 默认以动画效果显示出PopupWindow
     * @see PopupWindow#showAtLocation(View, int, int, int)
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if(animationEnabled) {
            contentView.clearAnimation();
            contentView.startAnimation(showAnimation);
        }
    }

    /**
     * 隐藏PopupWindow
     */
    public void dismissAnimated() {
        // With animation on, the window stays showing until the hide listener posts dismiss; a
        // second call restarts the pop-out.
        if(animationEnabled) {
            contentView.clearAnimation();
            contentView.startAnimation(hideAnimation);
        }else{
            dismiss();
        }
    }

}
