/*
 * Collects a bank card number, card holder name and ID number for a guarantee or overseas-card
 * payment, then queries the gateway for the card's rate information before moving on to the bind
 * step. Launch arguments built by createArguments are read in initViews, which also attaches three
 * watchers that enable the next button only while initFields passes. initData may request the ID
 * type list and registers on EventBus; an OrderInfo event with code 0 closes the screen, and
 * onDestroy unregisters. Clicking next checks the ID number and sends the card number, encrypted,
 * in a rate query whose valid reply opens GuaranteeBankCardWriteInfoPayActivity with the reply
 * fields and the typed values.
 */
package com.qualerel.pay.payway.bankcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.device.ClearButtonBinder;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.ToastUtil;
import com.qualerel.pay.entity.BankCardIdInfo;
import com.qualerel.pay.entity2.Empty;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.GetELongRateReqBody;
import com.qualerel.pay.entity.resBody.BankCardGetIdListResBody;
import com.qualerel.pay.entity.resBody.GetELongRateResBody;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.utils.CollectionUtils;
import com.qualerel.utils.string.BinaryFlagUtils;
import com.qualerel.utils.string.style.ColoredTextBuilder;
import com.qualerel.utils.validate.IdCardValidator;
import com.qualerel.widget.edittext.AutoClearEditText;
import com.qualerel.widget.edittext.DivisionEditText;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 境外卡 & 担保支付流程
 */
@NBSInstrumented
public class GuaranteeBankCardAddNoPayActivity extends BasePayActivity {
    /**
     * Read from the launch extras and used later for the total amount and pay info in both the
     * amount label and the rate query; stays null if the intent carried no extras.
     */
    private PaymentReq paymentReq;
    private DivisionEditText cardNoEdit;
    private TextView cardHolderText;
    private TextView idCardTypeText;
    private Button nextButton;
    private AutoClearEditText cardHolderEdit;
    private AutoClearEditText idCardNumberEdit;
    private LinearLayout cardIdLayout;
    /**
     * Filled only by requestIdTypeList; while it is unset, hasIdTypeList returns whatever
     * CollectionUtils.isEmpty gives for it.
     */
    private ArrayList<BankCardIdInfo> idTypeList;
    /**
     * Compared by isGuaranteeEntry and forwarded to the supported-bank list as "isFrom".
     */
    private String authEntry;
    private TextView cardTipsText;
    private ImageView tipsIcon;
    private String guaranteeFlag; //境外卡（担保）标识符（1=境外银行卡；0=担保支付）
    private LinearLayout payAmountLayout; //担保支付，待支付金额
    private TextView payMoneyText;

    /**
     * Decides both the length filter on the ID field and the completeness rule in initFields; "0"
     * means the 15-to-18 character ID rule applies.
     */
    private String cardType = "0"; //默认为身份证

    /**
     * 创建启动参数
     */
    public static Bundle createArguments(PaymentReq paymentReq, String guaranteeFlag) {
        // These keys must match the ones readIntentExtras looks up; since auth_entry is always the
        // value isGuaranteeEntry tests for, screens launched with these arguments always show the
        // card tips.
        Bundle args = new Bundle();
        args.putSerializable("payment_req", paymentReq);
        args.putString("danBaoOrWaiKa", guaranteeFlag);
        args.putString("auth_entry", "elGuaranteeOrOverseaCard");
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.paylib_guarantee_bank_card_add_no;
    }

    @Override
    protected void initViews() {
        // Runs first so authEntry, paymentReq and guaranteeFlag are set before the tips and amount
        // sections below read them.
        readIntentExtras();
        createContentView();
        cardTipsText = (TextView) findViewById(R.id.tv_card_tips); //添加信息的Tips Text
        tipsIcon = (ImageView) findViewById(R.id.iv_tips);
        cardHolderText = (TextView) findViewById(R.id.card_holder);
        idCardTypeText = (TextView) findViewById(R.id.id_card_type);
        cardNoEdit = (DivisionEditText) findViewById(R.id.card_no);
        // Each of the three inputs gets its own watcher, but every watcher re-checks all fields,
        // so typing in any one of them can enable or disable the button.
        cardNoEdit.addTextChangedListener(new ButtonStateWatcher(cardNoEdit));
        cardIdLayout = (LinearLayout) findViewById(R.id.ll_card_id);
        cardHolderEdit = (AutoClearEditText) findViewById(R.id.et_card_holder);
        cardHolderEdit.addTextChangedListener(new ButtonStateWatcher(cardHolderEdit));
        idCardNumberEdit = (AutoClearEditText) findViewById(R.id.id_card_number);
        idCardNumberEdit.addTextChangedListener(new ButtonStateWatcher(idCardNumberEdit));

        //修改清空的icon
        cardHolderEdit.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        idCardNumberEdit.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);

        payAmountLayout = (LinearLayout) findViewById(R.id.ll_pay_amount);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);

        nextButton = (Button) findViewById(R.id.next);
        // Starts disabled; only a watcher or updateNextButtonState can turn it on.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // getResult is used rather than getText, taking the value from the
                // DivisionEditText as it reports it instead of the raw displayed text, then
                // trimmed.
                String bankCardNo = cardNoEdit.getResult().trim();
                String idCard = idCardNumberEdit.getText().toString();
                IdCardValidator idCardValidator = new IdCardValidator();
                // The number is always checked as a resident ID here, whatever cardType is; a
                // failure shows an alert and stops before any request is sent.
                if (!idCardValidator.isValid(idCard)) {
                    DeviceInfoHelper.showAlertWithResId(hostActivity, "身份证号码填写不正确", R.string.payment_dialog_ok_str);
                    // The instrumentation exit call is repeated on the early return so every enter
                    // has a matching exit.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                queryElongRate(bankCardNo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 绑定卡号清除按钮
        ImageView clearEditCard = (ImageView) findViewById(R.id.edit_clear);
        ClearButtonBinder.bindClearButton(cardNoEdit, clearEditCard);

        cardNoEdit.requestFocus();
        // Focus is requested first so the delayed keyboard call targets the card number field.
        showKeyboardDelayed();
        cardHolderEdit.setVisibility(View.VISIBLE);
        cardHolderText.setVisibility(View.GONE);
        cardIdLayout.setVisibility(View.VISIBLE);
        tipsIcon.setVisibility(View.GONE);

        if (isGuaranteeEntry()) {
            // A flag of one yields the overseas-card prompt, anything else the own-account prompt;
            // the leading star is passed as the marker the builder paints in the main orange
            // colour.
            String tipsStr = BinaryFlagUtils.isOne(guaranteeFlag) ? "*请输入境外银行卡号" : "*请输入账户本人的银行卡";
            ColoredTextBuilder coloredTextBuilder = new ColoredTextBuilder(tipsStr, "*");
            CharSequence charSequence = coloredTextBuilder.setColor(getResources().getColor(R.color.main_orange)).build();
            cardTipsText.setText(charSequence);
        }

        // Only the guarantee case ("0") shows the amount due, formatted as the currency label
        // followed by paymentReq.totalAmount, for example a label of ¥ and amount 300 gives
        // "¥300".
        if (TextUtils.equals(guaranteeFlag, "0")) {
            payAmountLayout.setVisibility(View.VISIBLE);
            payMoneyText.setText(String.format("%s%s", getResources().getString(R.string.label_rmb), paymentReq.totalAmount));
        }

    }

    private void createContentView() {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.co_tool_bar);
        collapsingToolbarLayout.setTitle("添加银行卡");
        Toolbar toolbar = (Toolbar) findViewById(R.id.paylib_tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.paylib_app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // Maps the collapse offset to 0..1; for example offset -150 with a scroll range of
                // 300 gives 0.5, so alpha 127 and a half-opaque white bar.
                float scale = Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange());

                int alpha = (int) (scale * 255);

                int color = Color.argb(alpha, 255, 255, 255);
                appBarLayout.setBackgroundColor(color);
            }
        });
        // Hands the app bar to the app facade after the local offset listener is attached.
        DelegatingAppFacade.getInstance().bindAppBar(this, appBarLayout);
    }

    /**
     * 校验Fields
     */
    private boolean initFields() {
        //证件号
        String idCard = idCardNumberEdit.getText().toString().trim();
        //银行卡信息
        String card = cardNoEdit.getResult().trim();

        // For cardType "0" the trimmed ID needs at least 15 characters, for example
        // "11010119900101" with 14 fails; other types only need it non-empty.
        boolean idCardComplete;

        //身份证至少15位，其他证件只需非空
        if (TextUtils.equals(cardType, "0")) {
            idCardComplete = idCard.length() >= 15;
        } else {
            idCardComplete = !TextUtils.isEmpty(idCard);
        }

        // All three inputs must be filled: holder name non-empty after trimming, ID complete by
        // the rule above, card number non-empty.
        return !TextUtils.isEmpty(cardHolderEdit.getText().toString().trim()) && idCardComplete && !TextUtils.isEmpty(card);
    }

    @Override
    protected void initData() {
        setTitleText("添加常用银行卡");
        setupIdTypeSection();

        // Registered here and unregistered in onDestroy so onEvent can close this screen once the
        // later bind step posts its result.
        EventBus.getDefault().register(this);
    }

    private void setupIdTypeSection() {
        // Only the else branch applies the ID length filter and sets an initial button state;
        // after the request branch the button stays disabled until a watcher fires.
        if (hasIdTypeList()) {
            requestIdTypeList();
        } else {
            updateNextButtonState();
        }
    }

    private void requestIdTypeList() {
        Empty reqBody = new Empty();
        sendRequest(RequestFactory.create(new GatewayCaller(PayApiAction.JIN_FU_GET_ID_LIST), reqBody, BankCardGetIdListResBody.class),

                new NetCallbackAdapter() {
                    @Override
                    public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                        // A null body is ignored; idTypeList is replaced by whatever list the
                        // reply holds, null included.
                        BankCardGetIdListResBody resBody = (BankCardGetIdListResBody) response.getPreParseResponseBody();
                        if (resBody != null) {
                            idTypeList = resBody.idTypeList;
                            // With exactly one ID type, its name becomes the label and the
                            // compound drawables are cleared; with zero or several the label is
                            // left unchanged.
                            if (idTypeList != null && idTypeList.size() == 1) {
                                BankCardIdInfo info = idTypeList.get(0);
                                idCardTypeText.setText(info.name);
                                idCardTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                        }
                    }
                });
    }

    private void updateNextButtonState() {
        //境外则不校验位数
        if ("0".equals(cardType)) {
            // "0" caps the ID field at 18 characters, the longest resident ID; any other type
            // removes the cap.
            setMaxLength(idCardNumberEdit, 18);
        } else {
            setMaxLength(idCardNumberEdit, -1);
        }

        nextButton.setEnabled(initFields());
    }

    private void setMaxLength(EditText editText, int length) {
        if (length >= 0) {
            // setFilters replaces the field's whole filter array, so the empty array in the other
            // branch removes every filter, not only a length limit.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        } else {
            editText.setFilters(new InputFilter[]{});
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bankcard_add_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_bankcard);
        TextView textView = (TextView) menuItem.getActionView();
        textView.setText("支持的银行");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The supported-bank list gets the entry marker and the card flag so it can match
                // this flow.
                startActivity(new Intent(hostActivity, BankCardSupportListActivity.class)
                        .putExtra("isFrom", authEntry)
                        .putExtra("isOverseaCard", guaranteeFlag));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    private boolean hasIdTypeList() {
        // True when the list is empty by the utility's test, which sends setupIdTypeSection into
        // the request branch.
        return CollectionUtils.isEmpty(idTypeList);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras every launch field stays null.
        if (extras == null) {
            return;
        }
        authEntry = extras.getString("auth_entry");
        paymentReq = (PaymentReq) extras.getSerializable("payment_req");
        guaranteeFlag = extras.getString("danBaoOrWaiKa");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showKeyboardDelayed() {
        // Waits 100 ms so the soft keyboard is asked for once the field can take input; a missing
        // input service is skipped.
        cardNoEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(GuaranteeBankCardAddNoPayActivity.this.cardNoEdit, 0);
                }
            }
        }, 100L);
    }

    private boolean isGuaranteeEntry() {
        return TextUtils.equals(authEntry, "elGuaranteeOrOverseaCard");
    }

    //绑定成功事件
    public void onEvent(OrderInfo paySuccessEvent) {
        // Only code 0 closes the screen; any other code leaves it open for another try.
        if (paySuccessEvent.code == 0) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the whole creation, including layout setup in
        // the base class, falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps the super call with begin and end instrumentation markers;
        // the order around super matters for what the timing covers.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    private class ButtonStateWatcher implements TextWatcher {
        private TextView textView;

        public ButtonStateWatcher(TextView v) {
            textView = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-runs the full check over every input, so the button reflects all three fields
            // after each edit.
            boolean isComplete = initFields();
            nextButton.setEnabled(isComplete);
        }
    }

    /**
     * 境外卡（担保支付）查询银行卡费率信息
     */
    private void queryElongRate(final String bankCardNo) {
        GetELongRateReqBody getElRateReqBody = new GetELongRateReqBody();
        // The card number is sent only in encrypted form; the plain number is kept in bankCardNo
        // for the next screen.
        getElRateReqBody.cardNo = DeviceInfoHelper.encrypt(bankCardNo);
        getElRateReqBody.danBaoOrWaiKa = guaranteeFlag;
        getElRateReqBody.payInfo = paymentReq.payInfo;
        // The rate query carries the same flag, pay info and total amount the screen was launched
        // with.
        getElRateReqBody.totalAmount = paymentReq.totalAmount;
        sendRequest(RequestFactory.create(new GatewayCaller(PayApiAction.E_LONG_RATE), getElRateReqBody, GetELongRateResBody.class),
                new LoadingConfig.Builder().setCancelable(true).build(),
                new NetCallbackAdapter() {
                    @Override
                    public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                        GetELongRateResBody resBody = (GetELongRateResBody) response.getPreParseResponseBody();
                        if (resBody == null) {
                            return;
                        }
                        //回显
                        if (BinaryFlagUtils.isOne(resBody.valid)) {
                            // Card type "2" in the reply maps to attribute "1" and any other value
                            // to "2"; for example cardType "1" sends "2" onward.
                            String cardAttr = TextUtils.equals(resBody.cardType, "2") ? "1" : "2";
                            //向用户绑卡跳转
                            if (BinaryFlagUtils.isZero(resBody.outCard) || BinaryFlagUtils.isOne(resBody.outCard)) {
                                GuaranteeBankCardWriteInfoPayActivity.startActivity(hostActivity, resBody.category, bankCardNo, cardAttr, resBody.productId, resBody.idType, resBody.protocolUrl, resBody.outCard,
                                        resBody.serviceAmt, resBody.noticeText, paymentReq, cardHolderEdit.getText().toString(), idCardNumberEdit.getText().toString().trim(), resBody.icon);
                            }
                        } else {
                            // A reply not marked valid shows its own message as a toast.
                            ToastUtil.show(resBody.message, hostActivity);
                        }
                    }

                    @Override
                    public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                        // Shows the response description as a toast, passing whatever the gateway
                        // sent.
                        String desc = response.getRspDesc();
                        ToastUtil.show(desc, hostActivity);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                        // A request error shows its description as a toast and leaves the inputs
                        // intact for another try.
                        String desc = errorInfo.getDesc();
                        ToastUtil.show(desc, hostActivity);
                    }
                });

    }
}
