/*
 * Asks for a card's CVV2 and validity in a Cvv2InputView and passes the entered values to an
 * OnConfirmListener. The confirm button starts disabled and then follows the input view's ready
 * status. Showing the dialog also opens the input's keyboard. The close icon asks for confirmation
 * in a two-button message dialog before it cancels. Call setHint and setListener before the first
 * show, because the hint reaches the input view only when onCreate builds the views.
 */
package com.qualerel.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.widget.dialog.MessageDialogFactory;

@NBSInstrumented
public class Cvv2VerifyDialog extends Dialog implements View.OnClickListener {

    private BasePayActivity activity;

    private ImageView closeButton;
    private Cvv2InputView inputView;
    private Button ensureButton;

    public OnConfirmListener listener;
    private String hint;
    private String cvv2;
    private String validity;

    public Cvv2VerifyDialog(Context context) {
        super(context, R.style.CompactDialog);
        // The cast throws ClassCastException unless the context is a BasePayActivity, which the
        // cancel prompt needs.
        this.activity = (BasePayActivity) context;
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setHint(String cardType) {
        this.hint = cardType;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.paylib_cvv2_verify_dialog);
        initViews();
    }

    private void initViews() {
        ensureButton = (Button) findViewById(R.id.btn_ensure);
        ensureButton.setEnabled(false);
        ensureButton.setOnClickListener(this);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        inputView = (Cvv2InputView) findViewById(R.id.input_pwd);
        // hint is read only here, so a setHint call made after the views exist does not reach the
        // input view.
        inputView.setCardType(hint);
        inputView.setButtonStatusListener(new Cvv2InputView.ButtonStatusListener() {
            @Override
            public void onStatusChanged(boolean isReady) {
                if (isReady) {
                    ensureButton.setEnabled(true);
                } else {
                    ensureButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, so inputView exists before showKeyboard
        // is called.
        super.show();
        inputView.showKeyboard();
    }

    /**
     * 点击响应
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == closeButton) {
            confirmCancel();
        } else if (v == ensureButton) {
            this.submit();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 提交的逻辑
     */
    private void submit() {
        cvv2 = inputView.getCvv2Str();
        validity = inputView.getValidity();
        // The listener gets both values when hint equals the empty string, cvv2 has 3 characters
        // and validity has 4. With 3 characters but a validity of any other length, it gets an
        // empty validity. In every other case the method returns with no callback.
        if (TextUtils.equals(hint, "") && cvv2.length() == 3 && validity.length() == 4) {
            listener.onConfirm(cvv2, validity);
        } else if (TextUtils.equals(hint, "") && cvv2.length() == 3) {
            listener.onConfirm(cvv2, "");
        }
    }

    /**
     * 输入cvv2后的确认回调
     */
    public interface OnConfirmListener {
        public void onConfirm(String cvv2, String validity);
    }

    /**
     * 用户想要取消支付
     */
    private void confirmCancel() {
        // The first click listener cancels this dialog, and null is passed for the second button.
        MessageDialogFactory.createWithTwoButtons(activity, "", "",
                "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        cancel();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, null).show();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
