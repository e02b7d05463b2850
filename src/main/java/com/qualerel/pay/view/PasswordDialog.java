/*
 * Shows the amount and a password input; once SimplePasswordView reports a complete password, the
 * digits go through DeviceInfoHelper.encrypt into a VERIFY_PWD request. A success only calls
 * onConfirm and leaves the paying tip showing, so the listener owns the next step and must call
 * dismissProgress when its payment answers. A response or error callback instead resets the input
 * right away and toasts the reason. setup may run before or after onCreate, since both fill in the
 * amount.
 */
package com.qualerel.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.ToastUtil;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.VerifyPasswordReqBody;
import com.qualerel.pay.entity.resBody.VerifyPasswordResBody;

/**
 * Pay password step of the password-free card pay: the six digits are checked with the gateway
 * (VERIFY_PWD), and only a checked password confirms; the progress shows until the payment that
 * follows answers.
 */
public class PasswordDialog extends Dialog implements View.OnClickListener,
        SimplePasswordView.PasswordInputListener {
    /**
     * Page opened by the forget link; when it is null or empty, a tap on that link does nothing.
     */
    private String findPwdUrl;
    /**
     * Source of totalAmount for the amount line and memberId for the check; null until setup is
     * called.
     */
    private PaymentReq paymentReq;
    /**
     * Receives onConfirm after a passed check and onCancel from the close button; while null, both
     * are dropped.
     */
    private PasswordDialogListener listener;
    private SimplePasswordView passwordView;
    private TextView tipText;
    private TextView moneyText;

    public interface PasswordDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Views exist only after onCreate, which is why setup and dismissProgress check for them
     * before touching the text.
     */
    public PasswordDialog(Context context) {
        super(context, R.style.CompactDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paylib_password_dialog);
        ((ImageView) findViewById(R.id.paylib_password_close)).setOnClickListener(this);
        findViewById(R.id.paylib_password_forget).setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.paylib_password_tip);
        moneyText = (TextView) findViewById(R.id.paylib_password_money);
        passwordView = (SimplePasswordView) findViewById(R.id.paylib_password_view);
        passwordView.setOnPasswordChangedListener(this);
        // Starts with the input tip; onPasswordComplete swaps it for the paying text until
        // dismissProgress restores it.
        tipText.setText(R.string.password_tips);
        // Covers setup having run before the dialog was created; e.g. totalAmount 128.00 is shown
        // right after the label_rmb text, with no space between.
        if (paymentReq != null) {
            moneyText.setText(getContext().getString(R.string.label_rmb) + paymentReq.totalAmount);
        }
    }

    /**
     * Stores the forget URL and request; if onCreate already ran, the amount line updates at once,
     * so paymentReq needs to be non-null in that case.
     */
    public void setup(String findPwdUrl, PaymentReq paymentReq) {
        this.findPwdUrl = findPwdUrl;
        this.paymentReq = paymentReq;
        if (moneyText != null) {
            moneyText.setText(getContext().getString(R.string.label_rmb) + paymentReq.totalAmount);
        }
    }

    public void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The payment has answered: the input is ready for another try.
     */
    public void dismissProgress() {
        // tipText is null before onCreate, so a call then does nothing; passwordView is set in the
        // same onCreate as tipText.
        if (tipText != null) {
            tipText.setText(R.string.password_tips);
            passwordView.clearPassword();
        }
    }

    @Override
    public void onClick(View v) {
        // Close only tells the listener; the dialog does not dismiss itself here, so onCancel must
        // do that if wanted.
        if (v.getId() == R.id.paylib_password_close) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.paylib_password_forget && !TextUtils.isEmpty(findPwdUrl)) {
            // The URL goes to the app facade with this dialog's context; the dialog itself stays
            // open.
            DelegatingAppFacade.getInstance().openUrl(findPwdUrl, getContext());
        }
    }

    /**
     * Partial input needs no action; only a complete password starts a check.
     */
    @Override
    public void onPasswordChanged(String password) {
    }

    @Override
    public void onPasswordComplete(String password) {
        // The paying tip stays until dismissProgress, which the failure callbacks below call and a
        // passed check leaves to the listener.
        tipText.setText(R.string.payment_pay_paying);
        // memberId comes from the stored PaymentReq, null without setup; the password field gets
        // DeviceInfoHelper.encrypt of the typed digits.
        VerifyPasswordReqBody body = new VerifyPasswordReqBody();
        body.memberId = paymentReq == null ? null : paymentReq.memberId;
        body.password = DeviceInfoHelper.encrypt(password);
        // Runs on the foreground caller and maps the reply to VerifyPasswordResBody, though none
        // of the callbacks below read its fields.
        NetFrame.getForegroundCaller().execute(RequestFactory.create(new GatewayCaller(PayApiAction.VERIFY_PWD),
                body, VerifyPasswordResBody.class), new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                // A passed check only calls onConfirm: the input and paying tip stay as they are,
                // so the listener runs the payment and later calls dismissProgress.
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                // This path resets the tip and input, then toasts the getRspDesc text; the
                // listener gets no call, so the user can simply type again.
                dismissProgress();
                ToastUtil.show(response.getRspDesc(), getContext());
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                // On error the same reset runs and the ErrorInfo description is toasted; the
                // listener is not told.
                dismissProgress();
                ToastUtil.show(errorInfo.getDesc(), getContext());
            }
        });
    }
}
