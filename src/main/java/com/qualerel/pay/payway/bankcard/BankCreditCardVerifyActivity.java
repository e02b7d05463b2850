/*
 * Collects the CVV2 of a bound credit card and starts the card payment with it. buildArguments
 * packs the arguments, and createContentView reads them back under the same keys. initFields wires
 * the views, and setupTitleAndInput adds the watcher that keeps the next button enabled only while
 * the field holds text. Clicking next hands the request, bind code, mobile, card number and
 * trimmed CVV2 to a new BankCardPayer. An OrderInfo event with code 0, received while registered
 * between initData and onDestroy, closes the page, and next and back presses are each tracked with
 * the request's projectTag.
 */
package com.qualerel.pay.payway.bankcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.track.TrackManager;
import com.qualerel.pay.entity2.OrderInfo;

import de.greenrobot.event.EventBus;

/**
 * 信用卡验证页面
 */
@NBSInstrumented
public class BankCreditCardVerifyActivity extends BasePayActivity implements View.OnClickListener
{
    /**
     * Request restored from the intent extras; its projectTag labels the tracked events and it is
     * passed whole to the payer.
     */
    private PaymentReq payRequest;

    private String cardNo;            // 信用卡卡号
    private String bindCardCode;
    private String bindMobile;
    private String canCashBack;
    private String requestDelay;

    private EditText cvv2Input;
    private Button nextButton;

    /**
     * The keys written here are the ones createContentView reads; renaming one on either side
     * leaves that field null on the page.
     */
    public static Bundle buildArguments(PaymentReq payRequest, String cardNo,
                                        String bindCardCode, String bindMobile,
                                        String canCashBack, String requestDelay) {
        Bundle args = new Bundle();
        args.putSerializable("pay_request", payRequest);
        args.putString("bind_card_code", bindCardCode);
        args.putString("card_no", cardNo);
        args.putString("bind_mobile", bindMobile);
        args.putString("can_cash_back", canCashBack);
        args.putString("request_delay", requestDelay);
        return args;
    }

    @Override
    protected void initViews() {
        createContentView();
        initFields();
    }

    @Override
    protected void initData() {
        setupTitleAndInput();
        // Registration lets onEvent receive OrderInfo posts; onDestroy unregisters, so events stop
        // once the page is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.paylib_bankcard_verify_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(OrderInfo orderInfo) {
        // The card payment started here has succeeded: this page closes, as the other card pages do.
        if (orderInfo.code == 0) {
            finish();
        }
    }

    private void createContentView()
    {
        // With no extras every field keeps its default null.
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        payRequest = (PaymentReq) args.getSerializable("pay_request");
        cardNo = args.getString("card_no");
        bindCardCode = args.getString("bind_card_code");
        bindMobile = args.getString("bind_mobile");
        canCashBack = args.getString("can_cash_back");
        requestDelay = args.getString("request_delay");
    }

    private void initFields()
    {
        cvv2Input = (EditText) findViewById(R.id.et_cvv2);
        nextButton = (Button) findViewById(R.id.btn_next);
        // Stays disabled until the watcher sees at least one character, so an empty CVV2 can't be
        // submitted.
        nextButton.setEnabled(false);

        nextButton.setOnClickListener(this);

        showKeyboardDelayed();
    }

    private void showKeyboardDelayed()
    {
        // The 200 ms delay gives the window time to attach before focus is taken and the soft
        // keyboard is requested; Handler() binds to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run()
            {
                cvv2Input.requestFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(cvv2Input, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    private void setupTitleAndInput()
    {
        setTitleText("付款确认");

        // Relies on initFields having already assigned cvv2Input and nextButton.
        cvv2Input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if(s == null) return;
                String input = s.toString();
                // Re-evaluated on every change, so clearing the field disables next again; the
                // color set below is not reverted when the text empties.
                nextButton.setEnabled(input.length() > 0);
                if (input.length() > 0) {
                    cvv2Input.setTextColor(getResources().getColor(R.color.main_primary));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v == nextButton)
        {
            trackClick("cvv2_next_" + payRequest.projectTag);

            BankCardPayer payer = new BankCardPayer(hostActivity);
            payer.setCashBackOptions( canCashBack, requestDelay);
            // A new payer is built per click; the CVV2 is trimmed so surrounding spaces are not
            // sent.
            payer.startPay(payRequest, bindCardCode, bindMobile, cardNo, cvv2Input.getText().toString().trim());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracked after the base class has handled the back press.
        trackClick("cvv2_back_" + payRequest.projectTag);
    }

    private void trackClick(String label) {
        // Every event of this page uses one event id and is told apart only by the label.
        TrackManager.getInstance(hostActivity)
                .trackEvent(hostActivity, "a_1268", label);
    }
}
