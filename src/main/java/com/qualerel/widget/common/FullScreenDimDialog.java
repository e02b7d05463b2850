/*
 * Shows a caller-supplied content view in a full-screen themed Dialog over a dim background, and
 * hides it on an outside touch, a click on the content or a completed Back press. Both show and
 * dismiss first call applyWindowAnimation. A window animation style is used only when both
 * animated and windowAnimating are set; when animated is set alone, the view animations from
 * setShowAnimation and setHideAnimation run on the content view instead. The hide animation's end
 * listener is what closes the dialog on that path. The animationRunning flag, shared by both
 * animation listeners, makes content clicks do nothing while either animation runs.
 */
package com.qualerel.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qualerel.widget.R2;

/**
 * 带灰色背景的全屏弹层.
 * 点击空白区域、点击内容视图或按下System Back会隐藏该弹层
 */

public class FullScreenDimDialog {
    /**
     * Used to build the dialog, to read the default display and to load the animation resources.
     */
    private Context context;

    /**
     * 遮罩背景drawable
     */
    private static int backgroundRes = R2.drawable.tcw__bg_full_screen_window;

    /**
     * 动画是否开启
     */
    private boolean animated = false;

    /**
     * 是否使用 Window 动画
     */
    private boolean windowAnimating = false;

    /**
     * 窗口的宽高
     */
    private int screenHeight;
    private int screenWidth;


    /**
     * 使用的 Window 动画的 style id
     */
    private int windowAnimation;


    /**
     * Dialog subclass that sends a completed Back key release to its BackListener instead of the
     * default cancel handling.
     */
    public class DimDialog extends Dialog{
        /**
         * 监听Back Key
         */
        private BackListener backListener;
        public DimDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * 设置返回键监听
         * @param backListener 返回键回调，为 null 时直接关闭对话框
         */
        public void setBackListener(BackListener backListener)
        {
            this.backListener = backListener;
        }
        /**
         * 监听系统Back的回调
         * @see Dialog#onKeyUp(int, KeyEvent)
         */
        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // Only a release whose key-down was tracked and not cancelled counts, so a cancelled
            // Back gesture does nothing.
            if( keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                    && !event.isCanceled() ) {
                // With no listener the dialog closes at once, which skips any hide animation.
                if( backListener != null )
                    backListener.onBack();
                else
                    dismiss();
                // Returning true consumes the event, so Dialog's own Back handling does not also
                // cancel the dialog.
                return true;
            }
            // Other keys are reported as unhandled without calling the superclass.
            return false;
        }
    }

    /**
     * 用于显示的Dialog
     */
    private DimDialog dialog;

    /**
     * 用于显示的内容视图
     */
    private View contentView;
    /**
     * 显示动画
     */
    private Animation showAnimation;
    /**
     * 隐藏动画
     */
    private Animation hideAnimation;
    /**
     * 动画是否正在执行
     */
    private boolean animationRunning = false;

    /**
     * 状态，初始为 -1
     */
    private int state = -1;


    /**
     * 监听返回键回调接口
     */
    public interface BackListener{
        void onBack();
    }

    /**
     * 构造方法
     * @param context 上下文
     */
    public FullScreenDimDialog(Context context){
        this.context = context;


        dialog = new DimDialog(this.context,R2.style.Tcw_DimFullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true); //点击对话框外是否取消对话框
        dialog.setCancelable(true); //是否可以被取消，如按下"返回"按钮
        // Back goes through dismiss so that the hide animation plays, the same as a click on the
        // content.
        dialog.setBackListener(new BackListener() {
            @Override
            public void onBack() {
                dismiss();
            }
        });
        // Pixel size of the default display, read once when the object is built.
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
    /**
     * 设置内容视图
     * @param contentView 待显示的视图
     */
    public void setContentView(View contentView){
        // A null view is ignored, and any view set earlier stays in place.
        if( contentView == null )
            return;
        this.contentView = contentView;
        // 点击内容视图时隐藏
        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Clicks during a show or hide animation are ignored, so a second click cannot
                // restart the hide animation midway.
                if(!animationRunning)
                    dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The dialog shows this exact view, so the click listener and the animations below act on
        // what the user sees.
        dialog.setContentView(this.contentView);
    }

    /**
     * 设置是否开启动画效果。默认关闭。
     * @param animated true 开启，false 关闭
     */
    public void setAnimated(boolean animated){
        // Takes effect on the next show or dismiss, because both read the flag through
        // applyWindowAnimation.
        this.animated = animated;
    }

    /**
     * 显示动画
     * @param animId 动画资源文件id
     */
    public void setShowAnimation(int animId){
        // Each call loads a new Animation, replacing the old one, and its listener keeps
        // animationRunning true from start to end.
        showAnimation = AnimationUtils.loadAnimation(context, animId);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationRunning = false;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // A repeat keeps the flag set, so clicks stay blocked for every cycle.
                animationRunning = true;
            }
        });
    }

    /**
     * 隐藏动画
     * @param animId 动画资源文件id
     */
    public void setHideAnimation(int animId){
        // Unlike the show listener, this one also closes the dialog when the animation ends.
        hideAnimation = AnimationUtils.loadAnimation(context, animId);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is cleared before closing, so a later show accepts clicks again.
                animationRunning = false;
                // For the view-animation path, the dialog is closed only here. Until then it stays
                // showing after dismiss has returned.
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animationRunning = true;
            }
        });
    }
    /**
     * 显示该弹层
     */
    public void show(){
        // The window animation is set before dialog.show so that the style chosen for this
        // transition applies to it.
        applyWindowAnimation();
        dialog.show();
        // If showAnimation or contentView is missing, the dialog just appears without a view
        // animation.
        if( animated &&!windowAnimating ) {
            Animation animation = showAnimation;
            if( animation != null && contentView != null ) {
                contentView.startAnimation(animation);
            }
        }
    }

    /**
     * 设置 Window 动画
     */
    private void applyWindowAnimation() {
        // When animated and windowAnimating are both true the stored style id is used; every other
        // combination sets 0, so a window animation and a view animation never both play.
        final Window w = dialog.getWindow();
        if( animated ){
            if( windowAnimating ) {
                w.setWindowAnimations(windowAnimation);
            } else {
                w.setWindowAnimations(0);
            }
        }else{
            w.setWindowAnimations(0);
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismiss(){
        // Applied again here so the hide transition uses the same style choice as show.
        applyWindowAnimation();
        if( animated && !windowAnimating ){
            // If either the view or the hide animation is missing, control falls through to an
            // immediate close.
            if( contentView != null && hideAnimation != null ){
                // Clearing first stops an unfinished show animation, so the hide animation starts
                // fresh.
                contentView.clearAnimation();
                contentView.startAnimation(hideAnimation);
                // The early return leaves the dialog showing; the hide listener closes it when the
                // animation ends.
                return;
            }
        }
        dialog.dismiss();
    }
}
