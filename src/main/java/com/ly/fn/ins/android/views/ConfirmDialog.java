/*
 * A bottom-sheet confirmation dialog with a title, an optional custom content area, and confirm,
 * cancel and close buttons. The constructor stores every argument and shows the dialog at once,
 * unless the activity is null or finishing. initView then fills in the views from those stored
 * fields. Blank texts fall back to string resources. A caller-supplied LayoutProvider can inflate
 * a layout into the content area. The confirm and cancel buttons dismiss the dialog and then
 * report BUTTON_POSITIVE or BUTTON_NEGATIVE to one shared listener.
 */
package com.ly.fn.ins.android.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.fn.ins.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.widges.dialog.BaseBottomDialog;

/**
 * 确认对话框
 */
public class ConfirmDialog extends BaseBottomDialog {
    /**
     * Supplies the custom body of the dialog. Returning 0 from getLayoutResId skips the body
     * entirely, and bindContentView is then never called.
     */
    public interface LayoutProvider {
        int getLayoutResId();

        /**
         * Receives the freshly inflated view before it is added to contentLayout, so the provider
         * can look up and fill its children.
         */
        void bindContentView(View contentView);
    }

    private String title;
    private String confirmText;
    private String cancelText;
    /**
     * May be null, in which case contentLayout stays empty.
     */
    private LayoutProvider contentProvider;
    /**
     * One listener serves both buttons; the which argument tells them apart. The close button
     * never calls it.
     */
    private DialogInterface.OnClickListener clickListener;
    protected LinearLayout contentLayout;
    private TextView titleView;
    private TextView cancelButton;
    private TextView confirmButton;
    private ImageView closeButton;

    public ConfirmDialog(Activity activity, String title, String confirmText, String cancelText, LayoutProvider contentProvider, DialogInterface.OnClickListener listener) {
        super(activity);
        // setupDialog assigns the fields before it calls show(). initView reads those fields, so
        // this order must be kept if the constructor changes.
        setupDialog(activity, title, confirmText, cancelText, contentProvider, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_bg_white_round_child;
    }


    @Override
    public void initView() {
        closeButton = contentView.findViewById(R.id.dialog_close);
        titleView = contentView.findViewById(R.id.dialog_title);
        contentLayout = contentView.findViewById(R.id.dialog_content_layout);
        confirmButton = contentView.findViewById(R.id.dialog_confirm);
        cancelButton = contentView.findViewById(R.id.dialog_cancel);
        // A null or empty title falls back to the common tips string. The resolved text is written
        // back into the field, and the same pattern follows for the confirm and cancel labels.
        if (TextUtils.isEmpty(title)) {
            title = AppUtils.getStringRes(R.string.common_tips);
        }
        titleView.setText(title);
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = AppUtils.getStringRes(R.string.common_confirm);
        }
        confirmButton.setText(confirmText);

        if (TextUtils.isEmpty(cancelText)) {
            cancelText = AppUtils.getStringRes(R.string.common_cancel);
        }
        cancelButton.setText(cancelText);

        if (contentProvider != null) {
            int contentLayoutId = contentProvider.getLayoutResId();
            if (contentLayoutId != 0) {
                // Inflates with contentLayout as the parent but attachToRoot false, so the root's
                // layout params are resolved against contentLayout. The view is attached
                // explicitly only after bindContentView has populated it.
                View contentView = LayoutInflater.from(context).inflate(contentLayoutId, contentLayout, false);
                contentProvider.bindContentView(contentView);
                contentLayout.addView(contentView);
            }
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Dismisses before notifying, so a listener that opens another dialog or finishes
                // the activity runs with this one already closed.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Close only dismisses; callers waiting on clickListener get no callback in this
                // path.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void setupDialog(Activity activity, String title, String confirmText, String cancelText, LayoutProvider contentProvider, DialogInterface.OnClickListener listener) {
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.contentProvider = contentProvider;
        this.clickListener = listener;
        // A null or finishing activity leaves the dialog built but never shown, and no listener
        // fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        show();
    }
}
