/*
 * Collects a card number plus the holder's family name, given name, nationality and email, and
 * asks the gateway whether the card can be used before opening ELBankCardWriteInfoPayActivity.
 * Every text input reports to one shared TextWatcher, and nationality selection reports through
 * the picker callback. Both recompute initFields, so the next button is enabled only when all five
 * values are non-empty. On click the email format is checked; then, for the guarantee/oversea
 * entry, the card number is encrypted and sent with the payment's payInfo and totalAmount, and the
 * response decides whether to open the detail page or show a message. An OrderInfo event with code
 * 0 closes the page.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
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
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.device.ClearButtonBinder;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.ToastUtil;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.GetELongRateReqBody;
import com.qualerel.pay.entity.resBody.GetELongRateResBody;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.utils.check.FormatChecker;
import com.qualerel.utils.string.BinaryFlagUtils;
import com.qualerel.utils.string.style.ColoredTextBuilder;
import com.qualerel.widget.edittext.AutoClearEditText;
import com.qualerel.widget.edittext.DivisionEditText;
import de.greenrobot.event.EventBus;

/**
 * 担保或境外银行卡的卡号输入页面
 */
@NBSInstrumented
public class ELBankCardAddNoPayActivity extends BasePayActivity
{
    /**
     * Built in the constructor, before any view exists; it touches nextButton only when a text
     * change fires, which happens after initViews has assigned it.
     */
    private TextWatcher formWatcher;
    private String authEntry;
    private PaymentReq paymentReq;

    private Button nextButton;
    private DivisionEditText cardNoInput;
    private TextView cardTipsView;
    private AutoClearEditText familyNameInput;
    private AutoClearEditText givenNameInput;
    private TextView nationalityView;
    private RelativeLayout nationalityLayout;
    private AutoClearEditText emailInput;
    private BankNationalityDialog nationalityPicker;
    /**
     * Raw danBaoOrWaiKa string; BinaryFlagUtils.isOne on it picks the oversea tip, and it is
     * forwarded to the gateway and to the supported-bank list.
     */
    private String isOverseaCard;

    public ELBankCardAddNoPayActivity()
    {
        formWatcher = new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                nextButton.setEnabled(initFields());
            }
        };
    }

    /**
     * auth_entry is fixed here to the value isGuaranteeEntry tests, so a page started with these
     * arguments always takes the submit path.
     */
    public static Bundle buildArguments(PaymentReq paymentReq, String danBaoOrWaiKa) {
        Bundle args = new Bundle();
        args.putSerializable("payment_req",paymentReq);
        args.putString("danBaoOrWaiKa",danBaoOrWaiKa);
        args.putString("auth_entry", "elGuaranteeOrOverseaCard");
        return args;
    }

    @Override
    protected void initViews()
    {
        // Must run first: isGuaranteeEntry and isOverseaCard, used further down in this method,
        // read the fields it fills.
        readIntentExtras();
        createContentView();
        // Created before the nationality row gets its click listener, which calls show on this
        // picker.
        setupNationalityPicker(this);
        cardNoInput = (DivisionEditText) findViewById(R.id.card_no);
        cardNoInput.addTextChangedListener(formWatcher);
        nationalityView = (TextView) findViewById(R.id.tv_personal_nationality);
        cardTipsView = (TextView) findViewById(R.id.tv_card_tips);
        familyNameInput = (AutoClearEditText) findViewById(R.id.et_family_name);
        familyNameInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        familyNameInput.addTextChangedListener(formWatcher);
        givenNameInput = (AutoClearEditText) findViewById(R.id.et_given_name);
        givenNameInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        givenNameInput.addTextChangedListener(formWatcher);
        nationalityLayout = (RelativeLayout)findViewById(R.id.ll_card_nation);
        emailInput = (AutoClearEditText) findViewById(R.id.et_card_email);
        emailInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        emailInput.addTextChangedListener(formWatcher);
        nextButton = (Button) findViewById(R.id.next);
        // Stays disabled until formWatcher or the picker callback finds all fields filled.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Read with getResult, the same accessor initFields uses for the card number.
                final String CardNo = cardNoInput.getResult().trim();
                // The button state only guarantees the email is non-empty; its format is checked
                // here, and a bad one stops the click with an alert.
                if (!FormatChecker.isEmail(emailInput.getText().toString())) {
                    DeviceInfoHelper.showAlertWithResId(hostActivity, "邮箱格式不正确",
                                                 R.string.payment_dialog_ok_str);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // For any other authEntry the click does nothing after the email check.
                if (isGuaranteeEntry()) {
                    submitCardInfo(CardNo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ImageView clearButton = (ImageView) findViewById(R.id.edit_clear);
        ClearButtonBinder.bindClearButton(cardNoInput,clearButton);

        // Focus is set now; showKeyboardDelayed asks for the keyboard 100 ms later.
        cardNoInput.requestFocus();
        showKeyboardDelayed();
        nationalityLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                nationalityPicker.show(nationalityView, "选择国籍", nationalityView.getText().toString());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (isGuaranteeEntry()) {
            // A flag of "1" shows the oversea-card tip; any other value, null included, shows the
            // account-holder tip.
            String tips = BinaryFlagUtils.isOne(isOverseaCard) ? "*请输入境外银行卡号" : "*请输入账户本人的银行卡";
            ColoredTextBuilder builder = new ColoredTextBuilder(tips, "*");
            cardTipsView.setText(builder.setColor(getResources().getColor(R.color.main_orange)).build());
        }
    }

    private void createContentView()
    {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.co_tool_bar);
        collapsingToolbarLayout.setTitle("添加境外银行卡");
        //将自定义toolbar加入到actionbar中去
        Toolbar toolbar = (Toolbar) findViewById(R.id.paylib_tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.paylib_app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override public void onOffsetChanged(AppBarLayout appBarLayout, int i)
            {
                // i runs from 0 when expanded to minus the total scroll range when collapsed. For
                // example, a range of 300 and i = -150 give 0.5 × 255 = 127.5, cast to 127, a
                // half-transparent white; fully collapsed gives 255, opaque white.
                int alpha = (int) ((1.0f * Math.abs(i) / appBarLayout.getTotalScrollRange()) * 255);
                appBarLayout.setBackgroundColor(Color.argb(alpha, 0xff, 0xff, 0xff));
            }
        });
        DelegatingAppFacade.getInstance().bindAppBar(this, appBarLayout);
    }

    public void setupNationalityPicker(BasePayActivity act) {
        nationalityPicker = new BankNationalityDialog(act);
        nationalityPicker.loadCountries();
        nationalityPicker.setOnCountrySelectedListener(new BankNationalityDialog.OnCountrySelectedListener()
        {
            @Override
            public void onCountrySelected(TextView tvNation,
                                          String currChineseName)
            {
                // nationalityView has no TextWatcher, so setting its text does not trigger
                // formWatcher; the button state is recomputed here instead.
                tvNation.setText(currChineseName);
                nextButton.setEnabled(initFields());
            }
        });
    }

    /**
     * True only if all five values are non-empty. Names and card number are trimmed first, so
     * blanks alone don't count, while nationality and email are tested as entered. For example, a
     * family name of two spaces trims to empty and keeps next disabled.
     */
    private boolean initFields()
    {
        String familyName = familyNameInput.getText().toString().trim();
        String givenName = givenNameInput.getText().toString().trim();
        String nationality = nationalityView.getText().toString();
        String email = emailInput.getText().toString();
        String cardNo = cardNoInput.getResult().trim();
        return !TextUtils.isEmpty(familyName) && !TextUtils.isEmpty(givenName)
                && !TextUtils.isEmpty(email)
                && !TextUtils.isEmpty(cardNo)
                && !TextUtils.isEmpty(nationality);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.bankcard_add_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Runs on each menu preparation, setting the action view's text and listener again; the
        // list page receives the same entry and card flag this page got.
        MenuItem menuItem = menu.findItem(R.id.menu_bankcard);
        TextView textView = (TextView) menuItem.getActionView();
        textView.setText("支持的银行");
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(hostActivity, BankCardSupportListActivity.class)
                        .putExtra("isFrom", authEntry)
                        .putExtra("isOverseaCard", isOverseaCard);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void initData()
    {
        // Registration lets onEvent receive OrderInfo posts until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.paylib_el_bank_card_add_no;
    }

    private void readIntentExtras()
    {
        // Without extras authEntry stays null, so isGuaranteeEntry is false and neither the tip
        // nor the submit path runs.
        Bundle args = getIntent().getExtras();
        if (args == null)
        {
            return;
        }

        authEntry = args.getString("auth_entry");
        paymentReq = (PaymentReq) args.getSerializable("payment_req");
        this.isOverseaCard = args.getString("danBaoOrWaiKa");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showKeyboardDelayed()
    {
        cardNoInput.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null; in that case no keyboard is shown.
                if (imm != null)
                {
                    imm.showSoftInput(cardNoInput, 0);
                }
            }
        }, 100);
    }

    /**
     * EventBus calls this by its method name, hence the unused-warning suppression; a code of 0
     * closes this page.
     */
    @SuppressWarnings("unused")
    public void onEvent(OrderInfo result)
    {
        if (result.code == 0)
        {
            finish();
        }
    }

    private void submitCardInfo(final String cardNo)
    {
        final GetELongRateReqBody reqBody = new GetELongRateReqBody();
        // Only the encrypted card number goes to the gateway; the plain number is kept for the
        // next page.
        reqBody.cardNo = DeviceInfoHelper.encrypt(cardNo);
        reqBody.danBaoOrWaiKa = isOverseaCard;
        reqBody.payInfo = paymentReq.payInfo;
        reqBody.totalAmount = paymentReq.totalAmount;
        NetRequest requestInfo = RequestFactory.create(new GatewayCaller(PayApiAction.E_LONG_RATE), reqBody, GetELongRateResBody.class);
        // The user may cancel the loading indicator while the request runs.
        LoadingConfig loadingConfig = new LoadingConfig.Builder().setCancelable(true).build();
        this.sendRequest(requestInfo, loadingConfig, new NetCallbackAdapter()
        {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo)
            {
                GetELongRateResBody result = (GetELongRateResBody) response.getPreParseResponseBody();
                // A missing body ends the callback without any message.
                if (result == null) return;
                if (BinaryFlagUtils.isOne(result.valid))
                {
                    // Maps the gateway's card type: "2" becomes "1", and any other value, null
                    // included, becomes "2".
                    String cardType = TextUtils.equals(result.cardType, "2") ? "1" : "2";

                    // Only an outCard flag of zero or one opens the detail page; any other value
                    // ends here without a message.
                    if (BinaryFlagUtils.isZero(result.outCard) || BinaryFlagUtils.isOne(result.outCard))
                    {
                        // The names, nationality and email are read when the response arrives, so
                        // edits made while the request ran are included.
                        ELBankCardWriteInfoPayActivity.start(hostActivity, result.category, cardNo, cardType,
                                                             result.productId, result.idType,
                                                             result.protocolUrl, result.outCard, result.serviceAmt,
                                                             result.noticeText,paymentReq,result.needRed,result.icon,
                                                             familyNameInput.getText().toString(),
                                                             givenNameInput.getText().toString(),
                                                             nationalityView.getText().toString(),
                                                             emailInput.getText().toString());
                    }
                }
                else
                {
                    // When valid is not one, the gateway's message is shown and the user stays on
                    // the form.
                    ToastUtil.show(result.message, hostActivity);
                }
            }


            @Override
            public void onResponse(JsonResponse jsonResponse,
                                   RequestInfo requestInfo)
            {
                // Responses routed here instead of onSuccess show their description as a toast.
                ToastUtil.show(jsonResponse.getRspDesc(), hostActivity);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo)
            {
                // Failures reported by the network layer show their description as a toast.
                ToastUtil.show(errorInfo.getDesc(), hostActivity);
            }
        });
    }

    /**
     * True only for the entry value buildArguments writes; TextUtils.equals makes a null authEntry
     * give false.
     */
    private boolean isGuaranteeEntry() {
        return TextUtils.equals(authEntry, "elGuaranteeOrOverseaCard");
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // trace; each lifecycle override below likewise wraps the base call in instrumentation
        // hooks and otherwise keeps the base behavior.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
