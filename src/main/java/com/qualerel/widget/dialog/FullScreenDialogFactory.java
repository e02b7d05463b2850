/*
 * Builds a full-screen dialog whose layout holds a frame container for caller content and a close
 * button. The three setContentView overloads are redirected into that container, so the dialog's
 * own layout, installed once in the constructor, is never replaced. Each set call first removes
 * earlier content, so the container holds only the last view given. show does nothing when the
 * owning Activity is finishing or destroyed.
 */
package com.qualerel.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.utils.SystemUtils;
import com.qualerel.widget.R2;

/**
 * 带关闭按钮的可自定义全屏弹窗。
 *
 */
public final class FullScreenDialogFactory {

    /**
     * 创建全屏弹窗，需要设置自定义视图
     */
    public static FullScreenDialog create(Context context) {
        return new FullScreenDialog(context);
    }

    /**
     * 全屏弹窗，需要设置自定义视图
     */
    public static class FullScreenDialog extends Dialog {

        private Context context;
        private FrameLayout container;
        private View closeButton;
        private boolean dismissOnClick = true;

        private FullScreenDialog(Context context) {
            super(context, R2.style.Tcw_FullScreenDialog);

            // super is required here, because the overridden setContentView would route into the
            // container, which is still null at this point.
            super.setContentView(R2.layout.tcw__dialog_full_screen_close); // 设置布局
            this.context = context;
            // 找到视图组件
            container = (FrameLayout) findViewById(R2.id.tcw__dialog_full_screen_close_container);
            // The close button gets a handler that runs any wrapped listener and then dismisses
            // the dialog.
            closeButton = findViewById(R2.id.tcw__dialog_full_screen_close_button);
            closeButton.setOnClickListener(new CloseClickListener());
        }

        /**
         * 自定义弹窗内容视图
         *
         */
        public FullScreenDialog setContent(View view) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(view);
            return this;
        }

        public FullScreenDialog setContentLayout(int layoutResID) {
            // The view is inflated with the container as parent but without attaching, so it gets
            // the container's layout params while setContent does the adding.
            return setContent(LayoutInflater.from(getContext()).inflate(layoutResID, container, false));
        }

        public FullScreenDialog setContentWithParams(View view, ViewGroup.LayoutParams params) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // The given params replace whatever the view carried, unlike setContent, which adds
            // the view with its own params.
            container.addView(view, params);
            return this;
        }

        @Override
        public void setContentView(int layoutResID) {
            setContentLayout(layoutResID);
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            setContentWithParams(view, params);
        }

        @Override
        public void setContentView(View view) {
            setContent(view);
        }

        @Override
        public void show() {
            // With a non-Activity context the check is skipped and the call goes straight to
            // super.show.
            if (context instanceof Activity && SystemUtils.isFinishingOrDestroyed((Activity) context)) {
                // 先检查Activity是否已被销毁
                return;
            }

            super.show();
        }

        @NBSInstrumented
        private class CloseClickListener implements View.OnClickListener {

            private View.OnClickListener listener;

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The optional wrapped listener runs first, then the dialog closes if it is still
                // showing. The instrumentation enter and exit calls bracket the whole handler.
                if (listener != null) {
                    listener.onClick(v);
                }

                if (dismissOnClick && isShowing()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }

        }
    }
}
