/*
 * A dialog that collects an SMS verification code for either a card payment or a card binding, can
 * ask the gateway to resend the code, and passes the entered code to a submit listener. The caller
 * chooses the mode with preparePay or prepareBind, which store the serial id used by the resend
 * request, and then shows the dialog. Showing starts a 60-second countdown on the send button,
 * clears the input and raises the keyboard. Pressing send restarts the countdown and issues the
 * request for the current mode, and an error or response callback ends the countdown early.
 * Submitting does not close the dialog; the caller reacts through showError, clearCode or cancel.
 */
package com.qualerel.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.device.StringMasker;
import com.qualerel.pay.entity.reqBody.BankCardSendPaySmsReqBody;
import com.qualerel.pay.entity.reqBody.BankCardSendSmsReqBody;
import com.qualerel.utils.ui.ToastUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;

@NBSInstrumented
public class SmsVerifyDialog extends Dialog implements View.OnClickListener{
    private BasePayActivity activity;
    private ImageView closeButton;
    private TextView hintView;
    private EditText codeInput;
    private Button sendButton;
    private Button submitButton;
    private CountDownTimer countDownTimer;
    private Handler handler = new Handler();
    private String mode;
    private String payId;
    private String bindSerialId;
    private TextView tipsView;
    private RelativeLayout submitLayout;
    private TextView submitText;
    private ProgressBar progressBar;
    private OnSmsSubmitListener listener;

    /**
     * The context must be a BasePayActivity, because it is cast directly and later used to send
     * requests and read resources; any other context throws ClassCastException here.
     */
    public SmsVerifyDialog(Context context) {
        super(context, R.style.CompactDialog);
        this.activity = (BasePayActivity) context;
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * The view fields are set here, and Dialog runs onCreate on the first show. So setHintPhone,
     * setSubmitText, showError, clearCode and resetSendButton need the dialog to have been shown
     * once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paylib_sms_verify_dialog);

        initViews();
    }

    private void initViews() {
        submitLayout = (RelativeLayout) findViewById(R.id.paylib_sms_ll_submit);
        submitText = (TextView) findViewById(R.id.paylib_sms_tv_submit);
        progressBar = (ProgressBar) findViewById(R.id.paylib_sms_progress_bar);
        // 验证码错误提示
        tipsView = (TextView) findViewById(R.id.paylib_sms_tv_info_tips);

        closeButton = (ImageView) findViewById(R.id.paylib_sms_close);
        closeButton.setOnClickListener(this);

        hintView = (TextView) findViewById(R.id.paylib_sms_sended_hint);

        codeInput = (EditText) findViewById(R.id.paylib_sms_validate_code);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error tip and enables submit only for non-empty text. A code
                // of only spaces enables the button but reaches the listener as an empty string
                // after trimming.
                if (s == null) {
                    return;
                }
                String content = s.toString();
                submitButton.setEnabled(content.length() > 0);
                tipsView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendButton = (Button) findViewById(R.id.paylib_sms_send);
        sendButton.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.paylib_sms_submit);
        submitButton.setOnClickListener(this);
        // Starts disabled because the input starts empty and the watcher only runs on edits.
        submitButton.setEnabled(false);
    }

    /**
     * The timer ticks once per second for 60 seconds and the button shows the whole seconds left;
     * for example, 59400 ms remaining gives 59. onFinish re-enables the button in the green
     * colour.
     */
    private void startCountDown() {
        sendButton.setEnabled(false);
        sendButton.setTextColor(activity.getResources().getColor(R.color.main_disable));
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                String secondText = "" + second + "";
                sendButton.setText(secondText);
            }

            @Override
            public void onFinish() {
                sendButton.setEnabled(true);
                sendButton.setTextColor(activity.getResources().getColor(R.color.main_green));
                sendButton.setText("");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Close asks for confirmation first; only the confirmation's button actually cancels.
        if (v == closeButton) {
            showCancelConfirm();
        } else if (v == sendButton) {
            // The countdown starts before the request, so the button is disabled at once and
            // cannot be pressed twice while the request is pending. Any mode other than "pay",
            // including no mode at all, sends the bind request with bindSerialId.
            startCountDown();
            if (TextUtils.equals("pay", mode)) {
                sendPaySms();
            } else {
                sendBindSms();
            }
        } else if(v == submitButton){
            if(listener != null){
                // The dialog stays open; the caller decides whether to dismiss it or call
                // showError.
                listener.onSubmit(codeInput.getText().toString().trim());
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showCancelConfirm() {
        // In pay mode both the message and the confirm text are empty strings.
        String msg = TextUtils.equals(mode, "pay") ? "" : "是否放弃添加该银行卡？";
        String buttonText =  TextUtils.equals(mode, "pay") ? "" : "";
        MessageDialogFactory.createWithTwoButtons(activity, msg, "",
                buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This calls the dialog's own cancel override, so the countdown is stopped as
                // well.
                cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, null).show();
    }

    /**
     * The request callbacks use this to end the countdown early so the user can ask for a new
     * code.
     */
    public void resetSendButton() {
        sendButton.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        sendButton.setTextColor(activity.getResources().getColor(R.color.main_green));
        sendButton.setText("");
    }

    public void setHintPhone(String phone) {
        hintView.setText(String.format("已向%s的手机发送短信", StringMasker.maskString(phone, "*", 3, 4)));
    }

    /**
     * Must be called before the send button is used in pay mode; the id is sent as serialId.
     */
    public void preparePay(String serialId) {
        this.payId = serialId;
        this.mode = "pay";
    }

    /**
     * Sets bind mode; bindSerialId becomes the serialId of resend requests.
     */
    public void prepareBind(String bindSerialId) {
        this.bindSerialId = bindSerialId;
        this.mode = "bind";
    }

    public void setSubmitText(String text) {
        submitButton.setText(text);
    }

    /**
     * Clearing the input fires the text watcher, which hides the tip and disables submit. So the
     * tip has to be made visible after setText, or it would be hidden again.
     */
    public void showError(String text) {
        codeInput.setText("");
        tipsView.setText(text);
        tipsView.setVisibility(View.VISIBLE);
    }

    public void clearCode(){
        codeInput.setText("");
    }

    @Override
    public void show() {
        // super.show() comes first because it creates the views on the first call. The countdown
        // starts here without sending any request.
        super.show();
        startCountDown();
        clearCode();
        // The keyboard request is delayed 200 ms so the dialog window has focus when the input
        // asks for it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.requestFocus();
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    @Override
    public void cancel() {
        super.cancel();
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    private void sendBindSms() {
        BankCardSendSmsReqBody reqBody = new BankCardSendSmsReqBody();
        reqBody.serialId = bindSerialId;
        NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.JIN_FU_SEND_SMS), reqBody, null);
        // onSuccess leaves the countdown running. onError and onResponse both reset the send
        // button and show a toast with the description from the error or the response.
        activity.sendRequest(request, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {

            }

            @Override
            public void onError(ErrorInfo error, RequestInfo requestInfo) {
                resetSendButton();
                ToastUtils.show(error.getDesc(), activity);
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                resetSendButton();
                ToastUtils.show(response.getRspDesc(), activity);
            }
        });
    }

    private void sendPaySms() {
        BankCardSendPaySmsReqBody reqBody = new BankCardSendPaySmsReqBody();
        reqBody.serialId = payId;
        NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.JIN_FU_SEND_PAY_SMS), reqBody, null);
        // Unlike the bind request, this one passes a loading config that the user cannot cancel.
        activity.sendRequest(request, new LoadingConfig.Builder().setCancelable(false).build(), new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {

            }

            @Override
            public void onError(ErrorInfo error, RequestInfo requestInfo) {
                resetSendButton();
                ToastUtils.show(error.getDesc(), activity);
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                resetSendButton();
                ToastUtils.show(response.getRspDesc(), activity);
            }
        });
    }

    public void setOnSmsSubmitListener(OnSmsSubmitListener submitListener){
        this.listener = submitListener;
    }

    /**
     * Receives the trimmed code each time submit is pressed.
     */
    public interface OnSmsSubmitListener{
        void onSubmit(String smsCode);
    }

}
