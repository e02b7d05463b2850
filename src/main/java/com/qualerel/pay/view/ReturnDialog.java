/*
 * A centred message dialog with a title, content text, an optional logo and remark, and one active
 * button that runs a caller's action and then closes the dialog. The layout is inflated and the
 * views are found in the constructor. Each show* method only fills and toggles views and wires the
 * left button, so show() must still be called afterwards. show() refuses to open over a finishing
 * or destroyed Activity, and it sets the window's animation, centring and transparent background
 * before displaying.
 */
package com.qualerel.pay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.qualerel.utils.display.DensityUtils;
import com.qualerel.widget.dialog.BaseDialog;

public class ReturnDialog extends BaseDialog {

    //标题
    private TextView titleView;
    //内容
    private TextView contentView;
    //左边按钮
    private Button leftButton;
    //右边按钮
    private Button rightButton;
    //logo
    private ImageView logoView;
    //备注
    private TextView remarkView;

    /**
     * Kept to convert dp sizes and to check the hosting Activity's state in show().
     */
    private Context context;

    public ReturnDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.paylib_return_dialog);
        initViews();
    }

    // 初始化
    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.tv_title);
        contentView = (TextView) this.findViewById(R.id.tv_content);
        leftButton = (Button) this.findViewById(R.id.btn_left);
        rightButton = (Button) this.findViewById(R.id.btn_right);
        // These listeners have no delegate, so until a show* method replaces the left one, either
        // button only dismisses the dialog.
        leftButton.setOnClickListener(new ButtonClickListener());
        rightButton.setOnClickListener(new ButtonClickListener());
        logoView = (ImageView) this.findViewById(R.id.iv_logo);
        remarkView = (TextView) this.findViewById(R.id.tv_remark);
    }

    /**
     * Views keep their state between calls, so the remark view is changed only for a non-empty
     * remark. An empty or null remark leaves it as an earlier call left it. The 20dp top padding
     * also stays on the content view for later calls.
     */
    public void showWithRemark(String title, String content, String remark, String btnLeft, View.OnClickListener listener) {
        // title view
        titleView.setVisibility(View.VISIBLE);
        // content view
        contentView.setVisibility(View.VISIBLE);
        // logo view
        logoView.setVisibility(View.GONE);

        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setText(title);
        contentView.setText(content);
        contentView.setPadding(0, DensityUtils.dp2px(context, 20.0f), 0, 0);
        leftButton.setText(btnLeft);
        leftButton.setOnClickListener(new ButtonClickListener(listener));
        rightButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(remark)) {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(remark);
        }
    }

    /**
     * Unlike showWithRemark, this keeps the title's current typeface and the content view's
     * current padding.
     */
    public void showWithIcon(int icon, String title, String content, String btnLeft, View.OnClickListener listener) {
        titleView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        logoView.setImageResource(icon);
        titleView.setText(title);
        contentView.setText(content);
        rightButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(btnLeft);
        leftButton.setOnClickListener(new ButtonClickListener(listener));
    }

    /**
     * Hides the title and sets the logo from a drawable resource id.
     */
    public void showIconNoTitle(int iconId, String content, String buttonText, View.OnClickListener listener) {
        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        logoView.setImageResource(iconId);
        contentView.setText(content);
        leftButton.setText(buttonText);
        leftButton.setOnClickListener(new ButtonClickListener(listener));
    }

    /**
     * One flag controls both the back key and taps outside the dialog.
     */
    public void setDismissable(boolean dismissable) {
        setCancelable(dismissable);
        setCanceledOnTouchOutside(dismissable);
    }

    @Override
    public void show() {
        // Only an Activity context is checked; any other context goes straight to showing.
        if (context instanceof Activity) {
            if (SystemUtils.isFinishingOrDestroyed((Activity) context)) {
                return;
            }
        }
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.centerDialogWindowAnim);    // 添加dialog显示时初始动画
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;        // 定义Dialog显示位置为居中显示
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Window attributes are applied before super.show() so that the first display already uses
        // them.
        super.show();
    }

    @NBSInstrumented
    private class ButtonClickListener implements View.OnClickListener {

        private View.OnClickListener listener;

        private ButtonClickListener() {

        }

        private ButtonClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {

            NBSActionInstrumentation.onClickEventEnter(v, this);

            if (listener != null) {
                listener.onClick(v);
            }
            if (isShowing()) {
                dismiss();
            }

            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
