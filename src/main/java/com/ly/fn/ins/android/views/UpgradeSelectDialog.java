/*
 * A centered, non-cancelable upgrade prompt offering a choice. It shows the version and release
 * text with confirm and cancel buttons. The constructor stores its arguments and shows the dialog
 * unless the activity is null or finishing. Each button dismisses first and then calls one shared
 * listener with BUTTON_POSITIVE or BUTTON_NEGATIVE, so the caller decides whether to upgrade.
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
public class UpgradeSelectDialog extends BaseCenterDialog {
    private String content;
    private String version;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView versionView;
    private TextView contentView3;
    /**
     * Shared by both buttons; the which value tells confirm from cancel. It may be null.
     */
    private DialogInterface.OnClickListener listener;

    public UpgradeSelectDialog(JFBasicActivity activity, String version, String content, DialogInterface.OnClickListener listener) {
        super(activity);
        setupDialog(activity, version, content, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_upgrade_version_select;
    }

    @Override
    public void initView() {
        cancelButton = contentView.findViewById(R.id.upgrade_cancel);
        confirmButton = contentView.findViewById(R.id.upgrade_confirm);
        versionView = contentView.findViewById(R.id.upgrade_version);
        contentView3 = contentView.findViewById(R.id.upgrade_content);

        // Prefixed with "V", so "2.3.0" displays as "V2.3.0".
        versionView.setText("V" + version);
        contentView3.setText(content);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                if (listener != null) {
                    listener.onClick(UpgradeSelectDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Cancel also dismisses before notifying, the same order as confirm.
                dismiss();
                if (listener != null) {
                    listener.onClick(UpgradeSelectDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Back-key dismissal is disabled, so the user must press one of the two buttons and the
        // listener always learns the choice.
        this.setCancelable(false);
    }

    private void setupDialog(JFBasicActivity activity, String version, String content, DialogInterface.OnClickListener listener) {
        this.listener = listener;
        this.content = content;
        this.version = version;
        // Arguments are stored first so initView can read them, and then nothing is shown if the
        // activity cannot host a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show();

    }
}
