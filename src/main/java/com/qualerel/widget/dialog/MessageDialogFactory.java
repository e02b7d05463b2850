/*
 * Builds centered message dialogs with a scrollable text body and up to two bottom buttons. The
 * static helpers chain setters on a new MessageDialog: a message only, a single button set through
 * setRightButton that makes the dialog non-cancelable, or a left and right pair. Setting a
 * button's text reveals that button and the button bar. show then gives a lone visible button its
 * single-button background, applies a window animation, and centers the window on a transparent
 * background; it skips showing once the Activity is gone. Every button click runs its listener, if
 * any, and then dismisses.
 */
package com.qualerel.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.utils.SystemUtils;
import com.qualerel.widget.R2;

/**
 * 消息提示弹窗构建类
 *
 */

public class MessageDialogFactory {

    public static MessageDialog create(Context context, CharSequence content) {
        // Setting content makes the text view visible at once.
        return new MessageDialog(context).setContent(content);
    }

    public static MessageDialog createWithLeftButton(Context context, CharSequence content, CharSequence okButtonText) {
        return createWithLeftButtonListener(context, content, okButtonText, null);
    }

    /**
     * Neither the back key nor a touch outside closes this dialog. A null listener still leaves
     * the button dismissing it.
     */
    public static MessageDialog createWithLeftButtonListener(Context context, CharSequence content, CharSequence okButtonText, View.OnClickListener okButtonListener) {
        return create(context, content)
                .setRightButton(okButtonText, okButtonListener)
                .cancelable(false);
    }

    public static MessageDialog createWithTwoButtons(Context context, CharSequence content,
                                                     CharSequence leftText, CharSequence rightText,
                                                     View.OnClickListener leftListener,
                                                     View.OnClickListener rightListener) {
        // Both buttons and the button bar end up visible, so show leaves their backgrounds as they
        // are.
        return create(context, content)
                .setLeftButton(leftText, leftListener)
                .setRightButton(rightText, rightListener);
    }

    /**
     * 纯消息弹窗。
     * 该弹窗包含底部双按钮，
     * 按钮内容和按钮事件由外部定义和加入。
     */
    public static class MessageDialog extends BaseDialog {

        private Context context;
        private TextView contentView;
        private Button leftButton, rightButton;
        private ViewGroup buttonContainer;
        private ViewGroup viewContainer;
        private boolean dismissOnClick = true;

        MessageDialog(Context context) {
            super(context);

            setContentView(R2.layout.tcw__dialog); // 设置布局
            this.context = context;
            // 找到视图组件
            contentView = (TextView) findViewById(R2.id.tcw__dialog_content);
            // Long content scrolls inside the TextView itself.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            leftButton = (Button) findViewById(R2.id.tcw__dialog_button_left);
            // Listener-less handlers let each button dismiss the dialog even if no listener is
            // ever set.
            leftButton.setOnClickListener(new ButtonClickListener());
            rightButton = (Button) findViewById(R2.id.tcw__dialog_button_right);
            rightButton.setOnClickListener(new ButtonClickListener());
            buttonContainer = (ViewGroup) findViewById(R2.id.tcw__dialog_button_container);
            viewContainer = (ViewGroup) findViewById(R2.id.tcw__dialog_view_container);
        }

        public MessageDialog cancelable(boolean cancelable) {
            setCancelable(cancelable);
            // Both flags change together, so back-key cancel and outside-touch cancel are always
            // switched as a pair.
            setCanceledOnTouchOutside(cancelable);
            return this;
        }

        public MessageDialog setContent(CharSequence content) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
            return this;
        }

        public MessageDialog setLeftText(CharSequence text) {
            leftButton.setText(text);
            leftButton.setVisibility(View.VISIBLE);
            // The bar is made visible as well, so setting text on either button is enough to show
            // the button row.
            buttonContainer.setVisibility(View.VISIBLE);
            return this;
        }

        public MessageDialog setLeftTextColor(int color) {
            leftButton.setTextColor(color);
            return this;
        }

        public MessageDialog setLeftListener(View.OnClickListener listener) {
            // Each call replaces the previous handler, so only the last listener runs, and the
            // wrapper keeps the dismiss after the click.
            leftButton.setOnClickListener(new ButtonClickListener(listener));
            return this;
        }

        public MessageDialog setLeftButton(CharSequence text, View.OnClickListener listener) {
            setLeftText(text);
            setLeftListener(listener);
            return this;
        }

        public MessageDialog setRightText(CharSequence text) {
            rightButton.setText(text);
            rightButton.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            return this;
        }

        public MessageDialog setRightTextColor(int color) {
            rightButton.setTextColor(color);
            return this;
        }

        public MessageDialog setRightListener(View.OnClickListener listener) {
            rightButton.setOnClickListener(new ButtonClickListener(listener));
            return this;
        }

        public MessageDialog setRightButton(CharSequence text, View.OnClickListener listener) {
            setRightText(text);
            setRightListener(listener);
            return this;
        }

        @Override
        public void show() {
            if (context instanceof Activity && SystemUtils.isFinishingOrDestroyed((Activity) context)) {
                // 先检查Activity是否已被销毁
                return;
            }

            // This only acts when at least one button is GONE. If the left button is visible and
            // the right is GONE, the left gets the single-button background; if both are GONE,
            // neither changes. INVISIBLE counts as neither state.
            if (leftButton.getVisibility() == View.GONE || rightButton.getVisibility() == View.GONE) {
                // 如果只有一个按钮，则应将按钮背景设置为独占一行。
                if (leftButton.getVisibility() == View.VISIBLE) {
                    leftButton.setBackgroundResource(R2.drawable.tcw__selector_dialog_btn);
                } else if (rightButton.getVisibility() == View.VISIBLE) {
                    rightButton.setBackgroundResource(R2.drawable.tcw__selector_dialog_btn);
                }
            }
            // 设置弹出动画
            Window window = getWindow();
            if (window != null) {
                // The animation, centering and transparent background are applied again on every
                // show, just before the window appears.
                window.setWindowAnimations(R2.style.Tcw_Animation_CenterDialogWindow);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            super.show();
        }

        @NBSInstrumented
        private class ButtonClickListener implements View.OnClickListener {

            private View.OnClickListener listener;

            /**
             * Used by the constructor, so a button dismisses the dialog before any listener is
             * attached.
             */
            private ButtonClickListener() {
            }

            private ButtonClickListener(View.OnClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // The wrapped listener runs while the dialog is still showing, before dismiss.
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
