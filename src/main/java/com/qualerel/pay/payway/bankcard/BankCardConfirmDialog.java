/*
 * Builds a centered two-button confirmation dialog on the shared base dialog. The constructor
 * inflates the layout and gives both buttons a listener that only dismisses. setContent fills the
 * title and message, hides the logo, and swaps those listeners for wrappers that run the caller's
 * listener before dismissing. show will not open over a finishing or destroyed activity, and it
 * styles the window before displaying it.
 */
package com.qualerel.pay.payway.bankcard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.pay.R;
import com.qualerel.utils.SystemUtils;
import com.qualerel.widget.dialog.BaseDialog;

public class BankCardConfirmDialog extends BaseDialog {

    /**
     * Kept so show can check whether the owner is still alive; the check applies only when it is
     * an Activity.
     */
    private Context context;

    private ImageView logoView;

    private TextView titleView;

    private TextView remarkView;

    private TextView contentView;

    private Button upButton;

    private Button downButton;

    public BankCardConfirmDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.paylib_bind_card_holder_dialog);

        initViews();
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout. The
     * default listeners let either button close the dialog even if setContent is never called.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        upButton = (Button) findViewById(R.id.btn_up);
        downButton = (Button) findViewById(R.id.btn_down);

        upButton.setOnClickListener(new DialogButtonListener());
        downButton.setOnClickListener(new DialogButtonListener());
        logoView = (ImageView) findViewById(R.id.iv_logo);
        remarkView = (TextView) findViewById(R.id.tv_remark);
    }

    public void setContent(String title, String content, String upText, String downText,
                           View.OnClickListener upListener, View.OnClickListener downListener) {
        titleView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
        titleView.setText(title);
        contentView.setText(content);
        upButton.setVisibility(View.VISIBLE);
        downButton.setVisibility(View.VISIBLE);
        downButton.setText(downText);
        upButton.setText(upText);
        // Each call builds new wrappers, so a later setContent replaces earlier listeners instead
        // of adding to them. A null listener just dismisses.
        upButton.setOnClickListener(new DialogButtonListener(upListener));
        downButton.setOnClickListener(new DialogButtonListener(downListener));
    }

    @Override
    public void show() {
        // A dead activity makes this a silent no-op; non-Activity contexts always go on to show.
        if (context instanceof Activity && SystemUtils.isFinishingOrDestroyed((Activity) context)) {
            return;
        }
        // Animation, center gravity and the transparent background are set before super.show so
        // they take effect on this showing.
        Window win = getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.centerDialogWindowAnim);
            WindowManager.LayoutParams layoutParams = win.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            win.setAttributes(layoutParams);
            win.setBackgroundDrawableResource(android.R.color.transparent);
        }
        super.show();
    }

    @NBSInstrumented
    private class DialogButtonListener implements View.OnClickListener {

        private View.OnClickListener clickListener;

        private DialogButtonListener() {

        }

        private DialogButtonListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The caller's listener runs while the dialog is still open. Dismissal follows only if
            // it is still showing afterwards, so a listener that already dismissed it causes no
            // second dismiss.
            if (clickListener != null) {
                clickListener.onClick(view);
            }
            if (isShowing()) {
                dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
