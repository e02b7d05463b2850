/*
 * Shows a centred dialog with one image and a close button as soon as it is constructed, unless
 * the activity is null or already finishing. When no bitmap is given, a bundled drawable is used
 * as the image background instead. Tapping the image reports BUTTON_POSITIVE to the optional
 * listener and tapping the close button reports BUTTON_NEGATIVE, each after the dialog has been
 * dismissed.
 */
package com.ly.fn.ins.android.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ly.fn.ins.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.widges.dialog.BaseCenterDialog;

public class ActiveDialog extends BaseCenterDialog {

    private ImageView closeButton;
    private ImageView activeImage;
    private android.content.DialogInterface.OnClickListener listener;
    private Bitmap bitmap;

    public ActiveDialog(Activity activity, Bitmap bitmap, DialogInterface.OnClickListener listener) {
        super(activity);
        // The bitmap and listener are stored before show() is reached, because the image setup and
        // both click handlers in initView read these fields.
        this.initDialog(activity, bitmap, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_active_center;
    }

    @Override
    public void initView() {
        closeButton = (ImageView) this.contentView.findViewById(R.id.active_close);
        activeImage = (ImageView) this.contentView.findViewById(R.id.dialog_active);
        // A null bitmap falls back to a resource set as the view's background, while a real bitmap
        // becomes the image content.
        if (bitmap == null) {
            activeImage.setBackgroundResource(R.mipmap.dialog_active);
        } else {
            activeImage.setImageBitmap(bitmap);
        }
        activeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before the listener runs, so the listener sees an
                // already closed dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick(ActiveDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if (listener != null) {
                    listener.onClick(ActiveDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initDialog(Activity activity, Bitmap bitmap, DialogInterface.OnClickListener listener) {
        this.bitmap = bitmap;
        this.listener = listener;
        // With a null or finishing activity the object is still built and holds its fields, but it
        // is never shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.show();
    }

}
