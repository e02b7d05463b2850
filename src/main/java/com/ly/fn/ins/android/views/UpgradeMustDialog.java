/*
 * A centered, non-cancelable upgrade prompt with a single confirm button. It shows the version and
 * the release text. The constructor stores the arguments and shows the dialog when the activity is
 * usable. initView fills the views and reports BUTTON_POSITIVE to the listener after dismissing.
 */
package com.ly.fn.ins.android.views;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.widges.dialog.BaseCenterDialog;

/**
 * 升级提示
 */
public class UpgradeMustDialog extends BaseCenterDialog {
    private String contentText;
    private String version;
    private TextView confirmButton;
    private TextView versionView;
    private TextView contentView2;
    /**
     * Optional; when it is null, confirming only closes the dialog.
     */
    private DialogInterface.OnClickListener listener;

    public UpgradeMustDialog(JFBasicActivity activity, String version, String contentText,
                             DialogInterface.OnClickListener listener) {
        super(activity);
        setupDialog(activity, version, contentText, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_upgrade_version_must;
    }

    @Override
    public void initView() {
        confirmButton = contentView.findViewById(R.id.upgrade_confirm);
        versionView = contentView.findViewById(R.id.upgrade_version);
        contentView2 = contentView.findViewById(R.id.upgrade_content);

        // The version gets a "V" prefix, so "2.3.0" shows as "V2.3.0". A null version would show
        // as "Vnull" through string concatenation.
        versionView.setText("V" + version);
        contentView2.setText(contentText);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Dismisses first, then notifies, so the listener runs with the dialog already
                // gone.
                dismiss();
                if (listener != null) {
                    listener.onClick(UpgradeMustDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Not cancelable, so the back key cannot close it and confirm is the only way out.
        this.setCancelable(false);
    }

    private void setupDialog(JFBasicActivity activity, String version, String contentText, DialogInterface.OnClickListener listener) {
        this.listener = listener;
        this.contentText = contentText;
        this.version = version;
        // Nothing is shown for a null or finishing activity, and the listener never fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show();

    }
}
