/*
 * Builds and shows a one- or two-button alert from a custom layout. The constructor applies the
 * library dialog style and passes everything to setupViews. That method inflates the layout, fills
 * in default title and button texts and wires the buttons, then shows the dialog when its activity
 * is still running. Each button dismisses the dialog, then reports BUTTON_POSITIVE for the right
 * button or BUTTON_NEGATIVE for the left one to the caller's listener. The cancelable flag decides
 * whether the left button exists, not whether outside touches close the dialog.
 */
package com.norvovo.jfpublib.widge.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfpublib.R;

public class MessageDialog extends AlertDialog {

    /**
     * These are found in the inflated layout in setupViews; they stay null if setup returns early
     * on empty content.
     */
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private View indicatorView;

    protected MessageDialog(Activity activity, boolean cancelable, CharSequence title, CharSequence content, String rightButtonTitle, String leftButtonTitle, DialogInterface.OnClickListener listener) {
        super(activity, R.style.pub_lib_circle_progress_dialog);
        setOwnerActivity(activity);
        setupViews(activity, cancelable, title, content, rightButtonTitle, leftButtonTitle, listener);
    }

    public void setupViews(Activity activity, boolean cancelable, CharSequence title, CharSequence content, String rightButtonTitle, String leftButtonTitle, final DialogInterface.OnClickListener listener) {
        // The fallback only affects the owner and the inflater; super has already run with
        // whatever the constructor received.
        if(activity == null) {
            activity = ActivityStack.getCurrentActivity();
        }

        // Null or empty content ends setup before anything is inflated, so such a dialog is never
        // shown.
        if (content == null || content.length() < 1) {
            return;
        }

        this.setOwnerActivity(activity);

        // The width is the screen width less 72 dp, about 36 dp per side; on a 1080 px screen at
        // density 3 that is 1080 - 216 = 864 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceInfo.getScreenWidthPx() - DeviceInfo.dpToPx(72.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(activity).inflate(R.layout.pub_lib_dialog_alert, null);
        this.titleView = (TextView) view.findViewById(R.id.alert_dialog_title);
        this.contentView = (TextView) view.findViewById(R.id.alert_dialog_content);
        this.leftButton = (TextView) view.findViewById(R.id.alert_dialog_button_left);
        this.rightButton = (TextView) view.findViewById(R.id.alert_dialog_button_right);
        this.indicatorView = view.findViewById(R.id.alert_dialog_button_indicator);

        if (TextUtils.isEmpty(title)) {
            // The default title follows the button count: the confirm text when there is a cancel
            // button, the tips text when there is not.
            title = AppUtils.getStringRes(cancelable ? R.string.put_lib_common_text_message_confirm : R.string.put_lib_common_text_message_tips);
        }
        if (TextUtils.isEmpty(rightButtonTitle)) {
            rightButtonTitle = AppUtils.getStringRes(R.string.pub_lib_common_text_sure);
        }

        titleView.setText(title);
        contentView.setText(content);
        rightButton.setText(rightButtonTitle);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismissal comes before the listener call, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onClick(MessageDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rightButton.setBackground(AppUtils.getDrawableRes(R.drawable.pub_lib_selector_dialog_botom_right_corner));

        if (cancelable) {
            if (TextUtils.isEmpty(leftButtonTitle)) {
                leftButtonTitle = AppUtils.getStringRes(R.string.pub_lib_common_text_cancel);
            }
            leftButton.setText(leftButtonTitle);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    if (listener != null) {
                        listener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            leftButton.setBackground(AppUtils.getDrawableRes(R.drawable.pub_lib_selector_dialog_botom_left_corner));
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
            // With a single button the divider goes too, and the right button takes the background
            // rounded on both bottom corners.
            indicatorView.setVisibility(View.GONE);
            rightButton.setBackground(AppUtils.getDrawableRes(R.drawable.pub_lib_selector_dialog_botom_corner));
        }

        // A finishing activity gets no show(), yet the content view is still set below.
        if (activity != null && !activity.isFinishing()) {
            show();
        }
        // The custom layout is set after show() because AlertDialog installs its own content when
        // it is first created, which would replace a view set earlier.
        setContentView(view, layoutParams);

        // Outside touches are ignored; the back key is left at the dialog default.
        setCanceledOnTouchOutside(false);
    }
}
