/*
 * Shows a progress dialog with a message and an optional close button. setMessage and
 * setCancelable store their values in fields and may run before or after the views exist.
 * initViews applies the stored values when onCreate inflates the layout. Later calls update the
 * views directly or on the next show. Tapping close cancels the dialog and then calls the
 * overridable onClose hook.
 */
package com.qualerel.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.pay.R;
import com.qualerel.pay.device.ActivityUtils;
import com.qualerel.pay.device.DimenUtils;

@NBSInstrumented
public class ProgressBarDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private ImageButton closeButton;
    private TextView lineView;
    private RelativeLayout background;

    private String message;
    private boolean cancelable = true;

    /**
     * Stays -1 until setMessage runs; initViews and setMessage apply it only when it is above
     * zero.
     */
    private int maxWidth = -1;

    public ProgressBarDialog(Context context) {
        super(context, R.style.CompactDialog_BackgroundNull);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paylib_progress_bar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_process_promot);
        background = (RelativeLayout) findViewById(R.id.rl_background);
        closeButton = (ImageButton) findViewById(R.id.imgbtn_guanbi);
        lineView = (TextView) findViewById(R.id.tv_line);

        if (maxWidth > 0) {
            titleView.setMaxWidth(maxWidth);
        }

        closeButton.setOnClickListener(this);

        titleView.setText(message);

        updateCloseVisibility();
    }

    public void setMessage(String message) {
        this.message = message;

        // The width limit depends on the message length. For example, a 12-character message gets
        // 125dp and an 11-character one gets 95dp. message must not be null, because its length is
        // read here.
        if (this.message.length() >= 12) {
            this.maxWidth = DimenUtils.dpToPx(getContext(), 125f);
        } else {
            this.maxWidth = DimenUtils.dpToPx(getContext(), 95f);
        }

        if (titleView != null) {
            if (maxWidth > 0) {
                titleView.setMaxWidth(maxWidth);
            }
            titleView.setText(this.message);
        }
    }

    public void updateCloseVisibility() {
        // Does nothing until onCreate has found the views. show() calls it again, so a
        // setCancelable made earlier still takes effect.
        if (closeButton == null || background == null) {
            return;
        }
        if (cancelable) {
            closeButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * 只显示正常的Dialog
     *
     */
    @Override
    public void show() {
        // Returns without showing when ActivityUtils.isActivityGone reports the owning activity as
        // gone.
        if (getContext() instanceof Activity && ActivityUtils.isActivityGone((Activity) getContext())) {
            return;
        }

        updateCloseVisibility();
        super.show();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (closeButton == v) {
            this.cancel();
            this.onClose();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    protected void onClose() {
        // 子类可覆写以处理关闭按钮
    }

    @Override
    public void setCancelable(boolean flag) {
        // The flag also controls whether the close button is visible, but that is refreshed only
        // on the next show, not here.
        cancelable = flag;
        super.setCancelable(flag);
    }
}
