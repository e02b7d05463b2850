/*
 * Collects the rest of a bank card's details (reserved phone, credit-card CVV2 and expiry, ID type
 * and, for overseas cards, personal and billing data) and submits them in one of four modes: add
 * card, pay, auth or guarantee pay. Callers start it through one of the static start methods,
 * which pack intent extras that parseIntent later reads back into fields and uses to show or hide
 * sections. Every edit runs through a shared TextWatcher that re-checks isFormComplete to enable
 * the next button, and onClick sends the form to the gateway request for the current mode. Bind
 * and pay requests that need an SMS code open the verify dialog, whose submit starts a second
 * request. Successful payments and binds then chain into real-name and four-factor checks, each
 * ending in finish(), and an EventBus OrderInfo event with code 0 also closes the page.
 */
package com.qualerel.pay.payway.bankcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.qualerel.netframe.NetFrame;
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
import com.qualerel.pay.device.BankCardInput;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.PayErrorReporter;
import com.qualerel.pay.entity.BankCardIdInfo;
import com.qualerel.pay.entity2.Empty;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.AuthBindBankCardReq;
import com.qualerel.pay.entity.reqBody.AuthIDCardReqBody;
import com.qualerel.pay.entity.reqBody.BankCardBindReqBody;
import com.qualerel.pay.entity.reqBody.BankCardBindVerifyReqBody;
import com.qualerel.pay.entity.reqBody.BankCardConfirmPayReqBody;
import com.qualerel.pay.entity.reqBody.BankCardPayReqBody;
import com.qualerel.pay.entity.reqBody.CashBackReqBody;
import com.qualerel.pay.entity.resBody.AuthIDCardResBody;
import com.qualerel.pay.entity.resBody.BankCardBindResBody;
import com.qualerel.pay.entity.resBody.BankCardBindVerifyResBody;
import com.qualerel.pay.entity.resBody.BankCardConfirmPayResBody;
import com.qualerel.pay.entity.resBody.BankCardGetIdListResBody;
import com.qualerel.pay.entity.resBody.BankCardGetOtherInfoResBody;
import com.qualerel.pay.entity.resBody.BankCardPayResBody;
import com.qualerel.pay.entity.resBody.CashBackResBody;
import com.qualerel.pay.entity.resBody.GetELongGuaranteePayResBody;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.payway.ELPaySubmitSuccessActivity;
import com.qualerel.pay.preference.PaymentPreferences;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.qualerel.pay.view.SmsVerifyDialog;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.CollectionUtils;
import com.qualerel.utils.string.BinaryFlagUtils;
import com.qualerel.utils.string.NumberParseUtils;
import com.qualerel.utils.ui.ToastUtils;
import com.qualerel.utils.validate.IdCardValidator;
import com.qualerel.utils.validate.PhoneValidator;
import com.qualerel.widget.dialog.MessageDialogFactory;
import com.qualerel.widget.edittext.AutoClearEditText;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Most state lives in plain fields shared by the request methods: mode picks the submit path, and
 * values such as expiredDate, idType, cardHolderName and cardHolderId are written by UI callbacks
 * or buildPayRequest and read later by the follow-up requests.
 */
@NBSInstrumented
public class BankCardWriteInfoPayActivity extends BasePayActivity implements View.OnClickListener {

    // 简单业务数据
    private String cardNo;              // 卡号
    private String bankName;            // 银行卡抬头名称
    private String cardType;            // 卡类型
    private String authName;            // 实名认证 姓名
    private String authId;              // 实名认证 认证ID
    private String authEntry;
    private String projectTag;
    /**
     * "0" turns on the 18-character length limit and the ID-card checksum in isCardNoValid;
     * selectIdType or fetchIdTypeList replace it once the user or the server picks another type.
     */
    private String idType = "0";        // 证件类型，默认为0
    private String authIdType;          // 证件类型
    /**
     * parseIntent overwrites this default with the "mode" extra. If that extra is missing, mode
     * becomes null, equals none of the named modes, and onClick falls through to submitBindCard.
     */
    private String mode = "addCard";    // 模式：pay、auth、addCard、elPay

    /**
     * Only startForPay and startForElPay put this extra, so in auth and add-card modes the field
     * holds whatever getSerializableExtra returns for a missing key. buildPayRequest,
     * submitConfirmPay and requestCashBack all read it.
     */
    private PaymentReq paymentReq;      // 支付请求信息
    /**
     * Set by buildPayRequest together with cardHolderId and read later by finishPayFlow for the
     * real-name request, so a pay submit must come before that step.
     */
    private String cardHolderName;      // 持卡人姓名
    private String cardHolderId;        // 持卡人ID
    private String authIdNoHide;
    /**
     * Written only by the expiry picker as month followed by the two-digit year; it stays null
     * until the user picks a date.
     */
    private String expiredDate;         // 信用卡过期时间
    /**
     * "1" together with authIdType "1" makes the bind and pay requests use the authenticated name
     * and ID instead of the card-holder extras. "0" sends the flow into authRealName after
     * success.
     */
    private String isVerify;            // 是否实名 0不真实 1真实
    private String isVerifyFour;
    private String isOwnerFlag;         // 是否持卡人0非持卡人、1持卡人
    private String cardHolder;          // 持卡人姓名
    private String cardCertificate;     // 持卡人身份证
    private String protocolUrl;

    /**
     * "1" makes submitConfirmPay schedule requestCashBack after requestDelay; any other value goes
     * straight to finishPayFlow.
     */
    private String canCashBack;         // 是否返利 1-返利 0-不返利
    /**
     * Parsed to an int and passed to Handler.postDelayed, so it is taken as a delay in
     * milliseconds before the cash-back request.
     */
    private String requestDelay;        // 延迟时间
    private String extraValue;
    private String bankIcon;            // 用户银行卡头像

    /**
     * Holds the body of the latest confirm-pay response so the success branch and the dialog
     * listeners share one reference.
     */
    private BankCardConfirmPayResBody confirmPayResBody;

    // 控件
    private TextView cardNoFourView;            // 显示卡号
    private TextView payAmountView;             // 支付金额
    private TextView ratesTipsView;

    private LinearLayout cardPhoneLayout;       // 预留手机号LinearLayout
    private AutoClearEditText phoneInput;       // 预留手机号
    private BankCardInput phoneHelper;     //手机输入管理
    private LinearLayout amountLayout;          // 支付金额LinearLayout
    private LinearLayout creditInfoContent;     // 信用卡信息LinearLayout
    private ImageView cardTypeIcon;             // 银行卡头像
    private TextView cardNameView;              // 银行名字
    private TextView cardInfoView;              // 卡相关信息

    private TextView cardTypeView;              // 银行卡类型
    private EditText cvv2Input;                 // 信用卡CVV2码输入
    private TextView expiryDateView;            // 信用卡有效日期
    private LinearLayout dealLayout;
    private Button nextButton;
    private CheckBox agreeCheckBox;
    private TextView agreementView;
    private ImageView editCardIcon; // 编辑卡图标

    private AutoClearEditText familyNameInput;  // 姓
    private AutoClearEditText givenNameInput;   // 名
    private LinearLayout enNameLayout;

    /**
     * Created in initData and reused for both bind and pay SMS codes; prepareBind or preparePay
     * switch it to the right serial before each show.
     */
    private SmsVerifyDialog verifyDialog;       // 绑卡或支付验证短信弹窗
    private BankCardPersonInfoView personInfoView;
    /**
     * Serial returned by a successful confirm-pay; requestCashBack sends it, so it must be set
     * before the delayed cash-back request runs.
     */
    private String platSerial;

    /**
     * Opens the page in auth mode. The ID type is fixed to "1" and no payment request is passed,
     * so submitAuthBind gets the identity from authIdNoHide and authName.
     */
    public static void startForAuth(Activity context, String bankName,
                                    String cardNo, String cardType,
                                    String authName, String authId, String authIdNoHide,
                                    String entry, String projectTag, String isVerify) {
        Intent intent = new Intent(context, BankCardWriteInfoPayActivity.class);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("card_no", cardNo);
        intent.putExtra("card_type", cardType);
        intent.putExtra("auth_name", authName);
        intent.putExtra("auth_id", authId);
        intent.putExtra("auth_entry", entry);
        intent.putExtra("mode", "auth");
        intent.putExtra("auth_id_nohide", authIdNoHide); 
        intent.putExtra("project_tag", projectTag);
        intent.putExtra("is_verify", isVerify);
        intent.putExtra("auth_id_type", "1");
        context.startActivity(intent);
    }

    /**
     * Opens the page in add-card mode. The holder name goes in under "auth_name", so in this mode
     * authName holds the existing card holder's name, which submitBindCard uses when isVerify and
     * authIdType are both "1".
     */
    public static void startForAddCard(Activity context, String bankName,
                                       String cardNo, String cardType, String isVerify,
                                       String authidNoHide, String cardHolder, String isVerifyFour, String authIdType) {
        Intent intent = new Intent(context, BankCardWriteInfoPayActivity.class);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("card_no", cardNo);
        intent.putExtra("card_type", cardType);
        intent.putExtra("is_verify", isVerify);
        intent.putExtra("auth_id_nohide", authidNoHide);//原身份证
        intent.putExtra("auth_name", cardHolder);//原持卡人姓名
        intent.putExtra("mode", "addCard");
        intent.putExtra("is_verify_four", isVerifyFour);
        intent.putExtra("auth_id_type", authIdType);
        context.startActivity(intent);
    }

    /**
     * Opens the page in pay mode with the payment request that buildPayRequest and
     * submitConfirmPay copy order data from. The cash-back flag, delay and the owner, holder and
     * icon extras control the steps after payment succeeds.
     */
    public static void startForPay(Activity context, String bankName,
                                   String cardNo, String cardType, PaymentReq paymentReq, String canCashBack,
                                   String requestDelay, String extraValue, String isVerify, String authIdNoHide,
                                   String authName, String isVerfiyFour, String isOwnerFlag, String authIdType,
                                   String cardHolder, String cardCertificate, String bankIcon) {
        Intent intent = new Intent(context, BankCardWriteInfoPayActivity.class);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("card_no", cardNo);
        intent.putExtra("card_type", cardType);
        intent.putExtra("mode", "pay");
        intent.putExtra("payment_req", paymentReq);
        intent.putExtra("can_cash_back", canCashBack);
        intent.putExtra("request_delay", requestDelay);
        intent.putExtra("", extraValue);
        intent.putExtra("is_verify", isVerify);
        intent.putExtra("auth_id_nohide", authIdNoHide);
        intent.putExtra("auth_name", authName);
        intent.putExtra("is_verify_four", isVerfiyFour);
        intent.putExtra("is_owner_flag", isOwnerFlag);
        intent.putExtra("auth_id_type", authIdType);
        intent.putExtra("card_holder", cardHolder);
        intent.putExtra("card_certificate", cardCertificate);
        intent.putExtra("bank_icon", bankIcon);
        context.startActivity(intent);
    }

    /**
     * Opens the page in elPay mode. The ID-type list and protocol URL come from the caller instead
     * of the server. The guarantee-or-oversea flag, service amount and notice text stay in the
     * intent and are read again each time they are needed.
     */
    public static void startForElPay(Activity activity, String bankName,
                                     String cardNo, String cardType,
                                     String productId,
                                     ArrayList<BankCardIdInfo> idTypeList,
                                     String protocolUrl,
                                     String elGuaranteeOrOverseaCard, String serviceAmt,
                                     String noticeText, PaymentReq paymentReq,
                                     String cardHolder, String cardCertificate) {
        Intent intent = new Intent(activity, BankCardWriteInfoPayActivity.class);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("card_no", cardNo);
        intent.putExtra("card_type", cardType);
        intent.putExtra("productId", productId);
        intent.putExtra("certificateType", idTypeList);
        intent.putExtra("protocolUrl", protocolUrl);
        intent.putExtra("serviceAmt", serviceAmt);
        intent.putExtra("noticeText", noticeText);
        intent.putExtra("elGuaranteeOrOverseaCard", elGuaranteeOrOverseaCard);
        intent.putExtra("payment_req", paymentReq);
        intent.putExtra("mode", "elPay");
        intent.putExtra("card_holder", cardHolder);
        intent.putExtra("card_certificate", cardCertificate);
        activity.startActivity(intent);
    }

    /**
     * Sets up the collapsing toolbar. The navigation icon goes through onBackPressed, so the
     * unsaved-input confirmation also applies to the toolbar back arrow.
     */
    private void initFields() {
        ((CollapsingToolbarLayout) findViewById(R.id.bankcard_tool_bar)).setTitle("");
        Toolbar toolbar = (Toolbar) findViewById(R.id.paylib_tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.paylib_app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // 随滚动距离改变标题栏背景透明度
                int alpha = (int) (Math.abs(verticalOffset * 1.0F / appBarLayout.getTotalScrollRange()) * 255.0F);
                appBarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }
        });
        // Hands the app bar to the app facade once its own scroll listener is attached.
        DelegatingAppFacade.getInstance().bindAppBar(this, appBarLayout);
    }

    /**
     * Finds the form views and attaches listeners. parseIntent and isFormComplete read these
     * views, so this has to run before either one.
     */
    private void bindViews() {

        cardPhoneLayout = (LinearLayout) findViewById(R.id.ll_card_phone);
        cardNoFourView = (TextView) findViewById(R.id.card_no_four);
        amountLayout = (LinearLayout) findViewById(R.id.ll_pay_amount);
        payAmountView = (TextView) findViewById(R.id.tv_pay_money);
        cardNameView = (TextView) findViewById(R.id.card_name);
        cardTypeIcon = (ImageView) findViewById(R.id.iv_card_type);

        cardInfoView = (TextView) findViewById(R.id.card_info);
        creditInfoContent = (LinearLayout) findViewById(R.id.credit_info_content);
        cvv2Input = (EditText) findViewById(R.id.cvv2);
        // CVV2, expiry and phone share one watcher, so any edit re-runs isFormComplete and toggles
        // the next button.
        cvv2Input.addTextChangedListener(textWatcher);
        editCardIcon = (ImageView) findViewById(R.id.iv_edit_card);
        editCardIcon.setOnClickListener(this);

        cardTypeView = (TextView) findViewById(R.id.card_type);
        findViewById(R.id.cvv2_btn).setOnClickListener(this);
        expiryDateView = (TextView) findViewById(R.id.indate);
        expiryDateView.setOnClickListener(this);
        expiryDateView.addTextChangedListener(textWatcher);
        findViewById(R.id.indate_btn).setOnClickListener(this);
        phoneInput = (AutoClearEditText) findViewById(R.id.phone_number);
        phoneInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        phoneInput.addTextChangedListener(textWatcher);
        // The phone number is always read through this helper's getCardNumber, never straight from
        // the EditText, in every validation and request below.
        phoneHelper = new BankCardInput(phoneInput);
        dealLayout = (LinearLayout) findViewById(R.id.deal);
        dealLayout.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        nextButton.setOnClickListener(this);
        // The button starts disabled and is enabled only by isFormComplete, which runs from the
        // watcher, the agree checkbox and selectIdType.
        nextButton.setEnabled(false);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                nextButton.setEnabled(isFormComplete());
            }
        });
        editCardIcon = (ImageView) findViewById(R.id.iv_edit_card);
        editCardIcon.setOnClickListener(this);
    }

    /**
     * Referenced by selectIdType and fetchIdTypeList to show the chosen ID type.
     */
    private TextView idTypeView;
    /**
     * Comes either from the elPay intent extra or from fetchIdTypeList, and is replaced by the
     * server's list after each fetch.
     */
    private ArrayList<BankCardIdInfo> idTypeList;
    private AutoClearEditText idNumberInput;
    /**
     * Copies the extras into fields, then shapes the layout for the current card type and mode. It
     * also calls initPersonInfo for overseas cards, which binds views that the same branch uses
     * right after.
     */
    private void parseIntent(Intent intent) {
        cardNo = intent.getStringExtra("card_no");
        bankName = intent.getStringExtra("bank_name");
        cardType = intent.getStringExtra("card_type");
        canCashBack = intent.getStringExtra("can_cash_back");
        requestDelay = intent.getStringExtra("request_delay");
        extraValue = intent.getStringExtra("");
        isVerify = intent.getStringExtra("is_verify");
        isOwnerFlag = intent.getStringExtra("is_owner_flag");
        authIdType = intent.getStringExtra("auth_id_type");
        bankIcon = intent.getStringExtra("bank_icon");

        cardTypeView.setText("");
        // Card type "2" keeps the CVV2 and expiry section. Any other type hides it, and
        // isFormComplete then stops asking for those two values.
        if ("2".equals(cardType)) {
            cardTypeView.setText("");
        } else {
            creditInfoContent.setVisibility(View.GONE);
        }

        authName = intent.getStringExtra("auth_name");
        authId = intent.getStringExtra("auth_id");
        authEntry = intent.getStringExtra("auth_entry");
        authIdNoHide = intent.getStringExtra("auth_id_nohide");
        projectTag = intent.getStringExtra("project_tag");
        isVerifyFour = intent.getStringExtra("is_verify_four");
        idTypeList = (ArrayList<BankCardIdInfo>) intent.getSerializableExtra("certificateType");
        protocolUrl = intent.getStringExtra("protocolUrl");
        cardHolder = intent.getStringExtra("card_holder");
        cardCertificate = intent.getStringExtra("card_certificate");

        String content = cardNo.replaceAll("", "$0 ");
        cardNoFourView.setText(content);
        if (TextUtils.equals(isVerify, "1") && TextUtils.equals(authIdType, "1")) {
            cardPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            cardPhoneLayout.setVisibility(View.VISIBLE);
        }
        cardInfoView.setText(bankName);
        paymentReq = (PaymentReq) intent.getSerializableExtra("payment_req");
        mode = intent.getStringExtra("mode");
        // The amount row appears only in modes that come with a payment request, since it reads
        // paymentReq.totalAmount.
        if (TextUtils.equals(mode, "pay") || isElPay()) {
            amountLayout.setVisibility(View.VISIBLE);
            payAmountView.setText(String.format("", getResources().getString(R.string.label_rmb), paymentReq.totalAmount));
        }

        if (TextUtils.equals("auth", mode)) {
            nextButton.setText("");
        }
        // Button text is set per mode. The auth text is set first, and pay or elPay text replaces
        // it when one of those modes applies.
        if (TextUtils.equals("pay", mode)) {
            nextButton.setText("");
        } else if (isElPay()) {
            nextButton.setText("");
            // initPersonInfo must run before the next line, because enNameLayout and ratesTipsView
            // are bound only inside it.
            if (isOverseaCard()) {
                initPersonInfo();
                enNameLayout.setVisibility(View.VISIBLE);
                nextButton.setText("");
                String noticeText = intent.getStringExtra("noticeText");
                if (!TextUtils.isEmpty(noticeText)) {
                    ratesTipsView.setText(noticeText);
                    ratesTipsView.setVisibility(View.VISIBLE);
                }
            }
            agreementView.setText("");
        }
        // The card icon is loaded only when a URL came in; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(bankIcon)) {
            DelegatingAppFacade.getInstance().loadImage(bankIcon, cardTypeIcon);
        }
    }

    /**
     * Binds the overseas-card personal info view and the English family and given name fields, and
     * attaches the shared watcher so edits to them also re-check the next button.
     */
    private void initPersonInfo() {
        personInfoView = (BankCardPersonInfoView) findViewById(R.id.personal_info);
        personInfoView.bind(this);
        personInfoView.setTextWatch(textWatcher);
        personInfoView.setVisibility(View.VISIBLE);

        enNameLayout = (LinearLayout) findViewById(R.id.ll_en_name);
        familyNameInput = (AutoClearEditText) findViewById(R.id.et_family_name);
        familyNameInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        familyNameInput.addTextChangedListener(textWatcher);
        givenNameInput = (AutoClearEditText) findViewById(R.id.et_given_name);
        givenNameInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        givenNameInput.addTextChangedListener(textWatcher);
        ratesTipsView = (TextView) findViewById(R.id.tv_rates_tips);
        enNameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches clicks by view id. The performance-instrumentation enter and exit calls bracket
     * all the branches.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == R.id.indate) {
            showExpiryPicker();

        } else if (i == R.id.id_card_type) {
            onIdTypeClick();

        } else if (i == R.id.deal) {
            if (isElPay()) {
                openBindUrl(protocolUrl);
            } else {
                requestBindUrl();
            }

        } else if (i == R.id.next) {
            // Logs the bank name and card type before the mode-specific submit.
            TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", "jf_input_name_" + bankName + "_" + cardType);
            // Checked in order pay, auth, elPay; any other mode, including add-card or null, binds
            // the card.
            if ("pay".equals(mode)) {
                submitPay();

            } else if (TextUtils.equals("auth", mode)) {
                submitAuthBind();

            } else if (isElPay()) {
                submitBankPayment();

            } else {
                submitBindCard();
            }

        } else if (i == R.id.cvv2_btn) {
            new PromptDialog(hostActivity, R.string.payment_cvv2_prompt_title,
                    R.drawable.paylib_img_card_vv2_common_finance_rest, R.string.payment_cvv2_prompt_desc).show();

        } else if (i == R.id.indate_btn) {
            new PromptDialog(hostActivity, R.string.payment_indate_prompt_title,
                    R.drawable.paylib_img_card_common_finance_rest, R.string.payment_indate_prompt_desc).show();

        } else if (i == R.id.iv_edit_card) {
            // The edit icon just closes the page, which returns to the previous screen to change
            // the card.
            finish();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private boolean isElPay() {
        return TextUtils.equals("elPay", mode);
    }

    /**
     * Reads the flag from the intent on every call and is true only in elPay mode, so the same
     * flag has no effect in other modes.
     */
    private boolean isOverseaCard() {
        Intent intent = getIntent();
        String isOverseaCard = intent.getStringExtra("elGuaranteeOrOverseaCard");
        return isElPay() && BinaryFlagUtils.isOne(isOverseaCard);
    }

    /**
     * 请求协议
     */
    private void requestBindUrl() {
        // Requests the agreement URL without a loading dialog; a null body leaves the click with
        // no effect.
        DeviceInfoHelper.requestBankCardOtherInfo(new NetCallbackAdapter() {

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                BankCardGetOtherInfoResBody resBody = (BankCardGetOtherInfoResBody) response.getPreParseResponseBody();
                if (resBody != null) {
                    openBindUrl(resBody.bindUrl);
                }
            }
        });
    }

    /**
     * Empty or null URLs are ignored, so a missing protocol never opens a blank page.
     */
    private void openBindUrl(String bindUrl) {
        if (!TextUtils.isEmpty(bindUrl)) {
            DelegatingAppFacade.getInstance().startPage(hostActivity, bindUrl);
        }
    }

    /**
     * With no list yet, the first tap fetches one. After that, only lists with more than one entry
     * open the chooser, so a single-entry list ignores further taps.
     */
    private void onIdTypeClick() {
        if (isIdTypeListEmpty()) {
            fetchIdTypeList();

        } else if (hasMultipleIdTypes()) {
            showIdTypeDialog();

        }
    }

    private boolean hasMultipleIdTypes() {
        return !isIdTypeListEmpty() && idTypeList.size() > 1;
    }

    private boolean isIdTypeListEmpty() {
        return CollectionUtils.isEmpty(idTypeList);
    }

    /**
     * Builds the dialog items from the list names in list order, so the index passed to
     * selectIdType matches idTypeList directly.
     */
    private void showIdTypeDialog() {

        String[] items = new String[idTypeList.size()];
        for (int i = 0; i < idTypeList.size(); i++) {
            items[i] = idTypeList.get(i).name;
        }

        new AlertDialog.Builder(BankCardWriteInfoPayActivity.this)
                .setTitle("")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectIdType(which);
                    }
                })
                .show();
    }

    /**
     * Stores the chosen type and limits the ID input to 18 characters when the type is "0"; any
     * other type removes the length filter. The button is then re-checked.
     */
    private void selectIdType(int i) {
        idType = idTypeList.get(i).idType;
        idTypeView.setText(String.format("", idTypeList.get(i).name, hasMultipleIdTypes() ? "" : ""));

        if ("0".equals(idType)) {
            setMaxLength(idNumberInput, 18);
        } else {
            setMaxLength(idNumberInput, -1);
        }

        nextButton.setEnabled(isFormComplete());
    }

    /**
     * Fetches the allowed ID types with a cancelable loading dialog. A single type is chosen at
     * once. Several types add an arrow and make the view clickable so onIdTypeClick can show the
     * chooser. A null list leaves idType as it was.
     */
    private void fetchIdTypeList() {
        GatewayCaller onlineCaller = new GatewayCaller(PayApiAction.JIN_FU_GET_ID_LIST);
        Empty reqBody = new Empty();
        NetRequest netRequest = RequestFactory.create(onlineCaller, reqBody, BankCardGetIdListResBody.class);
        LoadingConfig config = new LoadingConfig.Builder().setCancelable(true).build();
        sendRequest(netRequest, config, new NetCallbackAdapter() {

            @Override
            public void onSuccess(JsonResponse basicNetResult, RequestInfo extra) {
                BankCardGetIdListResBody resBody = (BankCardGetIdListResBody) basicNetResult.getPreParseResponseBody();
                if (resBody != null) {
                    idTypeList = resBody.idTypeList;
                    if (idTypeList != null) {
                        if (idTypeList.size() == 1) {
                            BankCardIdInfo item = idTypeList.get(0);
                            idTypeView.setText(item.name);
                            idType = item.idType;
                        } else {
                            idTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.paylib_arrow_list_common_right, 0);
                            idTypeView.setOnClickListener(BankCardWriteInfoPayActivity.this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the four-factor check (card, phone, name, ID) in auth mode. The ID comes from
     * authIdNoHide unless the user is not the card holder, in which case the card-holder extras
     * are sent.
     */
    private void submitAuthBind() {
        String cardId = authIdNoHide;
        String phoneNumber = phoneHelper.getCardNumber().trim();
        // Shows an alert and stops when the ID or phone is not valid; empty values stop silently.
        if (!isInputValid(cardId, phoneNumber)) {
            return;
        }
        AuthBindBankCardReq req = new AuthBindBankCardReq();
        req.bankAccount = DeviceInfoHelper.formatCardNo(cardNo);
        req.memberId = DelegatingAppFacade.getInstance().getUserId();
        req.mobilePhone = phoneNumber;

        // isOwnerFlag "0" means the user is not the card holder, so the card holder's own name and
        // certificate are sent instead of the authenticated identity.
        if (TextUtils.equals(isOwnerFlag, "0")) {
            req.name = cardHolder;
            req.idNum = cardCertificate;
        } else {
            req.name = authName;
            req.idNum = cardId;
        }
        GatewayCaller gatewayCaller = new GatewayCaller(PayApiAction.FOUR_FACTORS_AUTHENTICATION);
        NetRequest netRequest = RequestFactory.create(gatewayCaller, req, BankCardBindResBody.class);
        // Not cancelable, so the user cannot dismiss the loading dialog while the check is
        // running.
        LoadingConfig config = new LoadingConfig.Builder().setCancelable(false).build();
        sendRequest(netRequest, config, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {

                TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", TrackManager.joinParams(new String[]{"", "", projectTag}));

                // In auth mode the caller's auth data, with ID type "1", is handed back to the app
                // facade before the page closes, so the next screen can continue from it.
                if (TextUtils.equals(mode, "auth")) {
                    Bundle options = new Bundle();
                    options.putString("auth_name", authName);
                    options.putString("auth_id", authId);
                    options.putString("auth_entry", authEntry);
                    options.putString("auth_id_nohide", authIdNoHide);
                    options.putString("id_type", "1");    
                    options.putString("project_tag", projectTag);
                    DelegatingAppFacade.getInstance().restoreState(options);
                }
                finish();
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                super.onResponse(response, requestInfo);
                if (TextUtils.equals(mode, "auth")) {
                    TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", TrackManager.joinParams(new String[]{"", "", projectTag}));
                    ToastUtils.showToast(response.getRspDesc(), hostActivity);
                } else {
                    finish();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                super.onError(errorInfo, requestInfo);
                if (TextUtils.equals(mode, "auth")) {
                    TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", TrackManager.joinParams(new String[]{"", "", projectTag}));
                    ToastUtils.showToast(errorInfo.getDesc(), hostActivity);
                } else {
                    finish();
                }
            }
        });
    }
    /**
     * 提交艺龙银行卡担保请求
     */

    private void submitElGuaranteePay() {
        // Submits an elPay guarantee for a card that is not overseas. buildPayRequest returns null
        // after validation fails, so nothing is sent then. The product id comes from the intent.
        GatewayCaller onlineCaller = new GatewayCaller(PayApiAction.E_LONG_CARD_GUARANTEE);
        BankCardPayReqBody httpReqBody = buildPayRequest();
        if (httpReqBody == null) {
            return;
        }
        httpReqBody.paymentProductId = getIntent().getStringExtra("productId");
        NetRequest netRequest = RequestFactory.create(onlineCaller, httpReqBody, GetELongGuaranteePayResBody.class);
        LoadingConfig config = new LoadingConfig.Builder().setCancelable(false).build();
        sendRequest(netRequest, config, new NetCallbackAdapter() {
            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                ToastUtils.showToast(response.getRspDesc(), hostActivity);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                ToastUtils.showToast(errorInfo.getDesc(), hostActivity);
            }

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {

                GetELongGuaranteePayResBody resBody = (GetELongGuaranteePayResBody) response.getPreParseResponseBody();
                if (resBody != null) {
                    // Pay status "1" or "8" opens the submit-success page; any other status shows
                    // the server's result text. The tracking event is logged in both cases.
                    if (TextUtils.equals(resBody.payStatus, "1") ||
                            TextUtils.equals(resBody.payStatus, "8")) {
                        Intent intent = new Intent(hostActivity, ELPaySubmitSuccessActivity.class);
                        startActivity(intent);

                    } else {
                        DeviceInfoHelper.showAlert(hostActivity, TextUtils.isEmpty(resBody.result) ? "" : resBody.result);
                    }
                    TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", TrackManager.joinParams("",
                            paymentReq.projectTag, ""));
                }
            }
        });
    }

    /**
     * 提交艺龙银行卡支付请求
     */

    private void submitElGuaranteeCardPay() {
        // Submits an elPay payment for an overseas card. It adds the personal and billing fields
        // from personInfoView, the service amount from the intent, and the given and family names
        // to the base pay request.
        GatewayCaller onlineCaller = new GatewayCaller(PayApiAction.E_LONG_CARD_PAY);
        final BankCardPayReqBody httpReqBody = buildPayRequest();
        if (httpReqBody == null) {
            return;
        }
        httpReqBody.email = personInfoView.getEmail();
        httpReqBody.country = personInfoView.getIssuingCardCountry();
        httpReqBody.billingCountry = personInfoView.getBillArea();
        httpReqBody.citizenShip = personInfoView.getNationality();
        httpReqBody.custAddress = personInfoView.getBillAddress();
        httpReqBody.custPostalCd = personInfoView.getZipCode();
        httpReqBody.customerServiceAmt = getIntent().getStringExtra("serviceAmt");
        // The given-name field fills cardHolderNameMing and the family-name field fills
        // cardHolderNameXing.
        httpReqBody.cardHolderNameMing = givenNameInput.getText().toString();
        httpReqBody.cardHolderNameXing = familyNameInput.getText().toString();
        NetRequest netRequest = RequestFactory.create(onlineCaller, httpReqBody, GetELongGuaranteePayResBody.class);
        LoadingConfig config = new LoadingConfig.Builder().setCancelable(false).build();
        sendRequest(netRequest, config, new NetCallbackAdapter() {
            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                ToastUtils.showToast(response.getRspDesc(), hostActivity);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                ToastUtils.showToast(errorInfo.getDesc(), hostActivity);
            }

            @Override

            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {

                GetELongGuaranteePayResBody resBody = (GetELongGuaranteePayResBody) response.getPreParseResponseBody();
                if (resBody != null) {
                    // Same status handling as the guarantee request, but the tracking event also
                    // records the ID type and the citizenship, issuing-country and billing-country
                    // values that were sent.
                    if (TextUtils.equals(resBody.payStatus, "1") ||
                            TextUtils.equals(resBody.payStatus, "8")) {
                        Intent intent = new Intent(hostActivity, ELPaySubmitSuccessActivity.class);
                        startActivity(intent);

                    } else {
                        DeviceInfoHelper.showAlert(hostActivity, TextUtils.isEmpty(resBody.result) ? "" : resBody.result);
                    }
                    TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", TrackManager.joinParams("",
                            paymentReq.projectTag, httpReqBody.idTypeInfo,
                            httpReqBody.citizenShip, httpReqBody.country,
                            httpReqBody.billingCountry, ""));
                }
            }
        });
    }

    /**
     * Checks the phone here because isInputValid skips it in elPay mode, then picks the overseas
     * or the guarantee request.
     */
    private void submitBankPayment() {
        if (!validatePhone()) {
            return;
        }
        if (isOverseaCard()) {
            submitElGuaranteeCardPay();

        } else {
            submitElGuaranteePay();

        }

    }

    /**
     * Shows the alert and returns false for any value PhoneValidator rejects, including an empty
     * one.
     */
    private boolean validatePhone() {
        String phone = phoneHelper.getCardNumber().trim();
        if (!PhoneValidator.isMobile(phone)) {
            DeviceInfoHelper.showAlertWithResId(hostActivity, "手机号码填写不正确", R.string.payment_dialog_ok_str);
            return false;
        }
        return true;
    }

    /**
     * 绑卡页面提交绑卡请求
     */
    private void submitBindCard() {
        if (!validatePhone()) {
            return;
        }

        // Captured as final so the dialog callback below can show the same number the request was
        // sent with.
        final String mobile = phoneHelper.getCardNumber().trim();
        BankCardBindReqBody httpReqBody = new BankCardBindReqBody();
        // The authenticated name and ID are used only when the user is verified and the auth ID
        // type is "1"; otherwise the card-holder extras from the intent are sent.
        if (TextUtils.equals(isVerify, "1") && TextUtils.equals("1", authIdType)) {
            httpReqBody.cardHolderId = authIdNoHide;
            httpReqBody.cardHolderName = authName;
        } else {
            httpReqBody.cardHolderId = cardCertificate;
            httpReqBody.cardHolderName = cardHolder;
        }

        httpReqBody.cardNo = DeviceInfoHelper.formatCardNo(cardNo);
        httpReqBody.cardTypeInfo = cardType;
        httpReqBody.cvv2 = cvv2Input.getText().toString().trim();
        // Null unless the user picked a date, which happens only for cards that show the credit
        // section.
        httpReqBody.expiredDate = expiredDate;
        httpReqBody.idTypeInfo = idType;
        httpReqBody.memberId = DelegatingAppFacade.getInstance().getUserId();
        httpReqBody.mobile = phoneHelper.getCardNumber().trim();

        GatewayCaller onlineCaller = new GatewayCaller(PayApiAction.JIN_FU_BIND);
        NetRequest netRequest = RequestFactory.create(onlineCaller, httpReqBody, BankCardBindResBody.class);
        LoadingConfig config = new LoadingConfig.Builder().setCancelable(false).build();
        sendRequest(netRequest, config, new NetCallbackAdapter() {
            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(hostActivity, errorInfo.getDesc(), R.string.payment_dialog_ok_str);
            }

            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(hostActivity, response.getRspDesc(), R.string.payment_dialog_ok_str);
            }

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {

                final BankCardBindResBody resBody = (BankCardBindResBody) response.getPreParseResponseBody();
                if (resBody != null) {
                    // actionType "1" or "2" means an SMS code is needed; "3" means the card is
                    // already bound. Any other value shows nothing.
                    if ("1".equals(resBody.actionType) || "2".equals(resBody.actionType)) {
                        // Takes the last four characters, so card number "6222001234" gives
                        // "1234". cardNo needs at least four characters here, or substring throws.
                        final String lastFourCardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
                        verifyDialog.show();
                        verifyDialog.setCancelable(false);
                        verifyDialog.setHintPhone(mobile);
                        verifyDialog.prepareBind(resBody.serialId);
                        verifyDialog.setSubmitText("");
                        verifyDialog.setOnSmsSubmitListener(new SmsVerifyDialog.OnSmsSubmitListener() {
                            @Override
                            public void onSubmit(final String dynamicCode) {

                                trackPageEvent("");
                                // Passes the card-holder extras rather than the identity chosen
                                // for the bind request; submitBindVerify hands them to
                                // authRealName when isVerify is "0".
                                submitBindVerify(dynamicCode, resBody.serialId, lastFourCardNo, cardHolder, cardCertificate);
                            }
                        });

                    } else if ("3".equals(resBody.actionType)) {//3：重复绑卡

                        DeviceInfoHelper.showAlertWithResId(hostActivity, "该银行卡已绑定过", R.string.payment_dialog_ok_str);
                    }
                }
            }
        });
    }

    /**
     * Starts a card payment. When the bank asks for an SMS code, the verify dialog collects it and
     * submitConfirmPay finishes the payment.
     */
    private void submitPay() {
        String mobile = phoneHelper.getCardNumber().trim();
        if (!PhoneValidator.isMobile(mobile)) {
            DeviceInfoHelper.showAlertWithResId(hostActivity, "手机号码填写不正确", R.string.payment_dialog_ok_str);
            return;
        }

        GatewayCaller onlineCaller = new GatewayCaller(PayApiAction.JIN_FU_CARD_PAY);

        // Runs the shared validation and copying. A null result means an alert was already shown
        // or a field was empty, so the payment stops.
        final BankCardPayReqBody httpReqBody = buildPayRequest();
        if (httpReqBody == null) {
            return;
        }

        // custormMobile is the number the user typed, while buildPayRequest already set mobile
        // from the payment request; the SMS hint below shows custormMobile.
        httpReqBody.custormMobile = mobile;
        httpReqBody.firstPayAmount = paymentReq.firstPayAmount;
        httpReqBody.isSecondTranche = paymentReq.isSecondTranche;
        httpReqBody.cardTypeInfo = cardType;
        httpReqBody.deviceInfo = DeviceInfoHelper.getDeviceInfo(this);

        NetRequest netRequest = RequestFactory.create(onlineCaller, httpReqBody, BankCardPayResBody.class);
        LoadingConfig config = new LoadingConfig.Builder().setCancelable(false).build();
        sendRequest(netRequest, config, new NetCallbackAdapter() {
            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(hostActivity, errorInfo.getDesc(), R.string.payment_dialog_ok_str);
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(hostActivity, response.getRspDesc(), R.string.payment_dialog_ok_str);
            }

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                final BankCardPayResBody resBody = (BankCardPayResBody) response.getPreParseResponseBody();
                if (resBody != null) {
                    // Status "3" is treated as done without SMS. The OrderInfo event with code 0
                    // reaches onEvent, which finishes this page and any other subscriber that
                    // handles that code.
                    if ("3".equals(resBody.payStatus)) {
                        EventBus.getDefault().post(new OrderInfo(0, "jfcard"));
                    } else if ("1".equals(resBody.payStatus) || "2".equals(resBody.payStatus)) {
                        verifyDialog.show();
                        verifyDialog.setCancelable(false);
                        verifyDialog.setHintPhone(httpReqBody.custormMobile);
                        verifyDialog.preparePay(resBody.serialId);
                        verifyDialog.setSubmitText("");
                        verifyDialog.setOnSmsSubmitListener(new SmsVerifyDialog.OnSmsSubmitListener() {
                            @Override
                            public void onSubmit(final String dynamicCode) {

                                trackPageEvent("");
                                submitConfirmPay(dynamicCode, resBody.serialId);
                            }
                        });

                    } else if ("4".equals(resBody.payStatus)) {
                        // Status "4" logs the response code, then shows the server's message.
                        // Codes 1158 and 1159 use message dialogs and other codes use the standard
                        // alert.
                        TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", hostActivity.getClass().getSimpleName() + "_jinfucardpay_" + resBody.responseCode);
                        if (TextUtils.equals("1158", resBody.responseCode)) {
                            MessageDialogFactory.createWithLeftButton(hostActivity, resBody.result, hostActivity
                                    .getResources().getString(R.string.payment_dialog_ok_str)).show();

                        } else if (TextUtils.equals("1159", resBody.responseCode)) {
                            MessageDialogFactory.createWithLeftButtonListener(hostActivity, resBody.result, hostActivity
                                    .getResources().getString(R.string.payment_dialog_ok_str),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            NBSActionInstrumentation.onClickEventEnter(view, this);
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    }).show();

                        } else {
                            String result = TextUtils.isEmpty(resBody.result) ? "" : resBody.result;
                            DeviceInfoHelper.showAlertWithResId(hostActivity, result, R.string.payment_dialog_ok_str);
                        }

                    } else {
                        String result = TextUtils.isEmpty(resBody.result) ? "" : resBody.result;
                        DeviceInfoHelper.showAlertWithResId(hostActivity, result, R.string.payment_dialog_ok_str);

                        // 上报错误日志
                        PayErrorReporter.reportPayError(hostActivity, "jfcard", paymentReq, resBody.payStatus, resBody.result);
                    }
                }
            }
        });
    }

    /**
     * Picks the holder identity, checks it and the phone, and copies the order data from
     * paymentReq into a new request body. It also writes cardHolderId and cardHolderName into
     * fields that finishPayFlow reads later. It returns null when validation fails.
     */
    private BankCardPayReqBody buildPayRequest() {
        String cvv2ncode = cvv2Input.getText().toString().trim();
        String expDate = expiredDate;
        // Same identity rule as submitBindCard: the authenticated identity when isVerify and
        // authIdType are both "1", otherwise the card-holder extras.
        if (TextUtils.equals(isVerify, "1")
                && TextUtils.equals("1", authIdType)) {
            cardHolderId = authIdNoHide;
            cardHolderName = authName;
        } else {
            cardHolderId = cardCertificate;
            cardHolderName = cardHolder;
        }

        String mobile = phoneHelper.getCardNumber().trim();
        if (!isInputValid(cardHolderId, mobile)) {
            return null;
        }

        final BankCardPayReqBody httpReqBody = new BankCardPayReqBody();
        httpReqBody.batchOrderId = paymentReq.batchOrderId;
        httpReqBody.cardHolderId = cardHolderId;
        httpReqBody.cardHolderName = cardHolderName;
        httpReqBody.cardNo = DeviceInfoHelper.formatCardNo(cardNo);
        httpReqBody.idTypeInfo = idType;
        httpReqBody.cvv2 = cvv2ncode;
        httpReqBody.expiredDate = expDate;
        httpReqBody.goodsDesc = paymentReq.goodsDesc;
        httpReqBody.goodsName = paymentReq.goodsName;
        httpReqBody.memberId = paymentReq.memberId;
        // mobile here is the order's phone from paymentReq, not the reserved number typed into the
        // form.
        httpReqBody.mobile = paymentReq.mobile;
        httpReqBody.orderId = paymentReq.orderId;
        httpReqBody.orderSerialId = paymentReq.orderSerialId;
        httpReqBody.payInfo = paymentReq.payInfo;
        httpReqBody.projectTag = paymentReq.projectTag;
        httpReqBody.totalAmount = paymentReq.totalAmount;
        httpReqBody.orderIdList = paymentReq.orderIdList;
        httpReqBody.serialIdList = paymentReq.serialIdList;
        httpReqBody.orderMemberId = paymentReq.orderMemberId;
        httpReqBody.extendOrderType = paymentReq.extendOrderType;
        return httpReqBody;
    }

    /**
     * In elPay mode only the ID is checked, because submitBankPayment has already validated the
     * phone; the other modes check both, ID first.
     */
    private boolean isInputValid(String idNum, String phoneNumber) {
        return isElPay() ? isCardNoValid(idNum) :
                isCardNoValid(idNum) && isPhoneValid(phoneNumber);
    }

    /**
     * An empty ID fails without an alert. Only ID type "0" runs the ID-card validator, so other
     * types accept any non-empty value.
     */
    private boolean isCardNoValid(String idNo) {
        if (TextUtils.isEmpty(idNo)) {
            return false;
        }
        if ("0".equals(idType)) {
            IdCardValidator validator = new IdCardValidator();
            if (!validator.isValid(idNo)) {
                DeviceInfoHelper.showAlertWithResId(hostActivity, "", R.string.payment_dialog_ok_str);
                return false;
            }
        }
        return true;
    }

    /**
     * Empty input fails silently, which differs from validatePhone, which alerts on every rejected
     * value.
     */
    private boolean isPhoneValid(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        if (!PhoneValidator.isMobile(phoneNumber)) {
            DeviceInfoHelper.showAlertWithResId(hostActivity, "手机号码填写不正确", R.string.payment_dialog_ok_str);
            return false;
        }
        return true;
    }

    /**
     * 显示信用卡有效期选择器
     */
    private ExpiryDatePicker expiryPicker;

    private void showExpiryPicker() {
        if (expiryPicker == null) {
            expiryPicker = new ExpiryDatePicker(hostActivity);
            expiryPicker.setOnDateSelectedListener(new ExpiryDatePicker.OnDateSelectedListener() {
                // Stores the expiry as month followed by the last two year digits. For example,
                // December 2027 gives month 12 and year 2027 % 100 = 27, so expiredDate is "1227"
                // and the view shows "12/27". The view change then fires the shared watcher.
                @Override
                public void onDateSelected(Integer year, Integer month) {
                    String monthString;
                    if (month < 10) {
                        monthString = "" + month;
                    } else {
                        monthString = String.valueOf(month);
                    }
                    String yearString = String.valueOf(year % 100);
                    expiredDate = monthString + yearString;
                    expiryDateView.setText(monthString + "/" + yearString);
                }
            });
        }

        expiryPicker.show();
    }

    /**
     * Shows the exit confirmation. The first button has no listener, and the second finishes the
     * page.
     */
    public void createContentView() {
        MessageDialogFactory.createWithTwoButtons(hostActivity, getExitMessage(), "",
                "", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }).show();
    }

    /**
     * Overseas cards are checked before the general elPay case, so they get the payment wording
     * instead of the guarantee wording.
     */
    private String getExitMessage() {
        String message;
        if ("pay".equals(mode) || isOverseaCard()) {
            message = "是否放弃使用该银行卡支付？";

        } else if (isElPay()) {
            message = "是否放弃该银行卡担保？";

        } else {
            message = "是否放弃添加该银行卡？";
        }
        return message;
    }

    /**
     * Returns true only when the credit-card fields (for card type "2"), a valid phone (when its
     * row is visible) and the agreement checkbox are all filled in. The ID and overseas fields are
     * not part of this check.
     */
    private boolean isFormComplete() {
        String codeInput = cvv2Input.getText().toString().trim();
        String dateInput = expiryDateView.getText().toString();

        if ("2".equals(cardType) &&
                (TextUtils.isEmpty(codeInput) || TextUtils.isEmpty(dateInput))) {
            return false;
        }

        String phone = phoneHelper.getCardNumber().trim();
        if (cardPhoneLayout.getVisibility() == View.VISIBLE &&
                !PhoneValidator.isMobile(phone)) {
            return false;
        }

        if (!agreeCheckBox.isChecked()) {
            return false;
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.paylib_bank_card_write_info;
    }

    /**
     * bindViews runs first so the toolbar setup and everything later can rely on the bound fields.
     */
    @Override
    protected void initViews() {
        bindViews();
        initFields();
    }

    /**
     * Parses the intent, subscribes to EventBus for OrderInfo and creates the SMS dialog.
     * onDestroy unregisters what is registered here.
     */
    @Override
    protected void initData() {
        parseIntent(getIntent());
        EventBus.getDefault().register(this);
        verifyDialog = new SmsVerifyDialog(this.hostActivity);
    }

    /**
     * Leaves at once when nothing was typed; otherwise it asks first with a message that depends
     * on the mode.
     */
    @Override
    public void onBackPressed() {
        TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", "jf_back_aban_add");
        if (!hasUnsavedInput()) {
            super.onBackPressed();

        } else {
            createContentView();
        }
    }

    /**
     * Only CVV2, expiry and phone count as input, so text typed into the ID or overseas fields
     * alone does not trigger the confirmation.
     */
    private boolean hasUnsavedInput() {
        String codeInput = cvv2Input.getText().toString().trim();
        String dateInput = expiryDateView.getText().toString();
        String phoneInp = phoneHelper.getCardNumber().trim();

        return !TextUtils.isEmpty(codeInput) ||
                !TextUtils.isEmpty(dateInput) || !TextUtils.isEmpty(phoneInp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With EventBus's default posting-thread delivery, this runs inside post() itself. So
     * finishPayFlow has already asked the activity to finish before it picks its follow-up
     * request, and those requests still go out because finish() does not stop the current method.
     */
    public void onEvent(OrderInfo orderInfo) {
        if (orderInfo.code == 0) {
            finish();
        }
    }

    /**
     * Shared by every watched input. Only afterTextChanged does work, re-checking whether the next
     * button may be enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            nextButton.setEnabled(isFormComplete());
        }
    };

    /**
     * A negative max clears all input filters on the field, not just a previous length filter;
     * zero or more installs a single LengthFilter.
     */
    private void setMaxLength(EditText editText, int max) {
        if (max >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        } else {
            editText.setFilters(new InputFilter[]{});
        }
    }

    /**
     * 绑卡页面提交绑短信验证请求
     */
    private void submitBindVerify(final String dynamicCode, String serialId,
                                  final String lastFourCardNo, final String cardHoldName, final String cardHoldId) {
        GatewayCaller onlineCaller = new GatewayCaller(PayApiAction.JIN_FU_BIND_VERIFY);

        final BankCardBindVerifyReqBody httpReqBody = new BankCardBindVerifyReqBody();
        httpReqBody.serialId = serialId;
        httpReqBody.dynamicCode = dynamicCode;

        NetRequest netRequest = RequestFactory.create(onlineCaller, httpReqBody, BankCardBindVerifyResBody.class);
        // Cancelable, unlike the bind request, so the user can dismiss the loading dialog while
        // the code is being checked.
        LoadingConfig config = new LoadingConfig.Builder().setCancelable(true).build();
        sendRequest(netRequest, config, new NetCallbackAdapter() {
            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(hostActivity, errorInfo.getDesc(), R.string.payment_dialog_ok_str);
            }

            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(hostActivity, response.getRspDesc(), R.string.payment_dialog_ok_str);
            }

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", "yz_success_wode");
                ToastUtils.showToast("", hostActivity);

                BankCardBindVerifyResBody resBody = (BankCardBindVerifyResBody) response.getPreParseResponseBody();
                PaymentPreferences.getPaymentPrefs().putString("pay_last_card_id", resBody.bindCradCode);
                PaymentPreferences.getPaymentPrefs().commit();

                // Unverified users get the real-name check first. Verified users whose four-factor
                // check is still "0", with a card type of "1" and auth ID type "1", get the
                // four-factor bind; everyone else just closes the page.
                if (TextUtils.equals("0", isVerify)) {
                    authRealName(cardHoldName, cardHoldId);
                } else {
                    if (TextUtils.equals(isVerifyFour, "0") &&
                            TextUtils.equals(cardType, "1") && TextUtils.equals("1", authIdType)) {
                        submitAuthBindAndFinish();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 付款页面提交付款验证请求
     */
    private void submitConfirmPay(final String validCode, final String serialId) {
        // Sends the SMS code together with the order data copied again from paymentReq, plus the
        // serial from the pay response and request type "2".
        GatewayCaller onlineCaller = new GatewayCaller(PayApiAction.JIN_FU_CARD_CONFIRM_PAY);

        final BankCardConfirmPayReqBody httpReqBody = new BankCardConfirmPayReqBody();
        httpReqBody.batchOrderId = paymentReq.batchOrderId;
        httpReqBody.confirmSerialId = serialId;
        httpReqBody.goodsDesc = paymentReq.goodsDesc;
        httpReqBody.goodsName = paymentReq.goodsName;
        httpReqBody.memberId = paymentReq.memberId;
        httpReqBody.mobile = paymentReq.mobile;
        httpReqBody.orderId = paymentReq.orderId;
        httpReqBody.orderSerialId = paymentReq.orderSerialId;
        httpReqBody.orderIdList = paymentReq.orderIdList;
        httpReqBody.serialIdList = paymentReq.serialIdList;
        httpReqBody.payInfo = paymentReq.payInfo;
        httpReqBody.projectTag = paymentReq.projectTag;
        httpReqBody.requestType = "2";
        httpReqBody.totalAmount = paymentReq.totalAmount;
        httpReqBody.validCode = validCode;
        httpReqBody.firstPayAmount = paymentReq.firstPayAmount;
        httpReqBody.isSecondTranche = paymentReq.isSecondTranche;

        NetRequest netRequest = RequestFactory.create(onlineCaller, httpReqBody, BankCardConfirmPayResBody.class);
        // Not cancelable and shows a paying message, so the user cannot leave the confirm step
        // while it runs.
        LoadingConfig config = new LoadingConfig.Builder().setLoadingMessage(R.string.payment_pay_paying).setCancelable(false).build();
        sendRequest(netRequest, config, new NetCallbackAdapter() {
            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(hostActivity, errorInfo.getDesc(), R.string.payment_dialog_ok_str);
            }

            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                // This path reports the response code and description as a pay error before
                // showing the alert.
                PayErrorReporter.reportPayError(hostActivity, "jfcard", paymentReq,
                        response.getRspCode(), response.getRspDesc());
                DeviceInfoHelper.showAlertWithResId(hostActivity, response.getRspDesc(), R.string.payment_dialog_ok_str);
            }

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                confirmPayResBody = (BankCardConfirmPayResBody) response.getPreParseResponseBody();
                if (confirmPayResBody != null) {
                    // Status "3" is success: the SMS dialog closes, the success page opens and the
                    // serial is kept for cash back. Then either a delayed cash-back request or
                    // finishPayFlow follows.
                    if ("3".equals(confirmPayResBody.payStatus)) {
                        verifyDialog.cancel();

                        TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", "yz_success_" + paymentReq.projectTag);

                        final PaySuccessData paySuccessData = new PaySuccessData();
                        paySuccessData.payType = "jfcard";
                        paySuccessData.isWuMi = extraValue;
                        paySuccessData.amount = confirmPayResBody.actualAmount;
                        paySuccessData.jianMoney = confirmPayResBody.couponAmount;
                        paySuccessData.jianDesc = confirmPayResBody.couponDesc;
                        // Launched here with the base amounts; requestCashBack may launch it again
                        // with the rebate fields filled in.
                        PaySuccessLauncher.launch(paySuccessData, paymentReq);
                        platSerial = confirmPayResBody.serialId;
                        if (TextUtils.equals(canCashBack, "1")) {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestCashBack(paySuccessData);
                                }
                            }, NumberParseUtils.parseDoubleToInt(requestDelay));

                        } else {
                            finishPayFlow();
                        }

                    } else if (!"4".equals(confirmPayResBody.payStatus) && !"1".equals(confirmPayResBody.payStatus)) {
                        MessageDialogFactory.createWithLeftButtonListener(hostActivity, confirmPayResBody.result,
                                getResources().getString(R.string.payment_dialog_ok_str), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                verifyDialog.cancel();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }).show();
                        // 上报错误日志
                        PayErrorReporter.reportPayError(hostActivity, "jfcard", paymentReq,
                                confirmPayResBody.payStatus, confirmPayResBody.result);
                        TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", "yz_error_" + confirmPayResBody.result);
                    } else {
                        TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", hostActivity.getClass().getSimpleName() + "_confirmpay_" + confirmPayResBody.responseCode);
                        // Code 1105 shows the error inside the still-open SMS dialog so the user
                        // can enter the code again. Every other code shows a message dialog whose
                        // button closes the SMS dialog.
                        if (TextUtils.equals("1105", confirmPayResBody.responseCode)) {
                            verifyDialog.showError(confirmPayResBody.result);

                        } else if (TextUtils.equals("1106", confirmPayResBody.responseCode)) {
                            MessageDialogFactory.createWithLeftButtonListener(hostActivity, confirmPayResBody.result, hostActivity
                                    .getResources().getString(R.string.payment_dialog_ok_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    verifyDialog.cancel();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            }).show();
                        } else if (TextUtils.equals("1158", confirmPayResBody.responseCode)) {
                            MessageDialogFactory.createWithLeftButtonListener(hostActivity, confirmPayResBody.result, hostActivity
                                    .getResources().getString(R.string.payment_dialog_ok_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    verifyDialog.cancel();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            }).show();
                        } else if (TextUtils.equals("1159", confirmPayResBody.responseCode)) {
                            MessageDialogFactory.createWithLeftButtonListener(hostActivity, confirmPayResBody.result, hostActivity
                                    .getResources().getString(R.string.payment_dialog_ok_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    verifyDialog.cancel();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            }).show();
                        } else {
                            MessageDialogFactory.createWithLeftButtonListener(hostActivity, confirmPayResBody.result, hostActivity
                                    .getResources().getString(R.string.payment_dialog_ok_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    verifyDialog.cancel();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            }).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 支付成功后获取返利信息
     */
    private void requestCashBack(final PaySuccessData paySuccessData) {
        CashBackReqBody httpReqBody = new CashBackReqBody();

        httpReqBody.memberId = paymentReq.memberId;
        httpReqBody.platSerial = platSerial;

        GatewayCaller onlineCaller = new GatewayCaller(PayApiAction.CAN_LI_FAN);
        NetRequest netRequest = RequestFactory.create(onlineCaller, httpReqBody, CashBackResBody.class);
        // Sent without a loading config, so the request runs without blocking the success screen.
        sendRequest(netRequest, new NetCallbackAdapter() {
            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                finishPayFlow();
            }

            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                finishPayFlow();
            }

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {

                CashBackResBody resBody = (CashBackResBody) response.getPreParseResponseBody();
                if (resBody != null) {
                    // Only state "1" counts as a rebate: the amount, description and jump URL are
                    // added and the success page is launched again.
                    if (TextUtils.equals("1", resBody.state)) {
                        paySuccessData.fanMoney = resBody.amount;
                        paySuccessData.fanDesc = resBody.detail;
                        paySuccessData.increaseUrl = resBody.jumpUrl;
                        PaySuccessLauncher.launch(paySuccessData, paymentReq);
                    }
                }
                finishPayFlow();
            }
        });
    }

    /**
     * Tells subscribers the order is done, then decides whether to check the user's real name or
     * run the four-factor bind before the page closes.
     */
    private void finishPayFlow() {
        EventBus.getDefault().post(new OrderInfo(0, "jfcard"));

        // Real-name auth runs only for unverified users who are not flagged as non-owners, and
        // uses the holder identity that buildPayRequest stored.
        if (TextUtils.equals("0", isVerify) &&
                !TextUtils.equals(isOwnerFlag, "0")) {
            authRealName(cardHolderName, cardHolderId);
        } else {
            // Same four-factor condition as after a bind: not yet four-factor verified, card type
            // "1" and auth ID type "1".
            if (TextUtils.equals(isVerifyFour, "0") &&
                    TextUtils.equals(cardType, "1") && TextUtils.equals("1", authIdType)) {
                submitAuthBindAndFinish();
            } else {
                finish();
            }
        }
    }

    // 实名认证
    private void authRealName(String name, String idNo) {
        AuthIDCardReqBody httpReqBody = new AuthIDCardReqBody();
        httpReqBody.memberId = DelegatingAppFacade.getInstance().getUserId();
        httpReqBody.name = name;
        httpReqBody.idNum = idNo;

        // Without a logged-in user id it returns before sending anything and does not call
        // finish().
        if (TextUtils.isEmpty(DelegatingAppFacade.getInstance().getUserId())) {
            return;
        }

        GatewayCaller gatewayCaller = new GatewayCaller(PayApiAction.WALLET_CHECK_REAL_NAME);
        NetRequest netRequest = RequestFactory.create(gatewayCaller, httpReqBody, AuthIDCardResBody.class);
        NetFrame.getBackgroundCaller().execute(netRequest, new NetCallbackAdapter() {
            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                finish();
            }

            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                finish();
            }

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {

                AuthIDCardResBody resBody = (AuthIDCardResBody) response.getPreParseResponseBody();
                if (resBody != null) {
                    if (TextUtils.equals("1", resBody.isVerify)) {
                        DelegatingAppFacade.getInstance().saveRealName(resBody.name);
                        // authName and authIdNoHide are replaced with the server's values so
                        // submitAuthBindAndFinish sends the verified identity.
                        authName = resBody.name;

                        authIdNoHide = resBody.idNumNoHide;
                        if (TextUtils.equals("0", resBody.isVerifyFour) && TextUtils.equals(cardType, "1")) {
                            submitAuthBindAndFinish();
                        } else {
                            finish();
                        }
                    } else if (TextUtils.equals("0", resBody.isVerify)) {
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Runs the same four-factor request as submitAuthBind on the background caller and closes the
     * page on success, on the response path and on error. If validation fails it returns without
     * closing.
     */
    private void submitAuthBindAndFinish() {
        String cardId = authIdNoHide;
        String phoneNumber = phoneHelper.getCardNumber().trim();
        if (!isInputValid(cardId, phoneNumber)) {
            return;
        }
        AuthBindBankCardReq req = new AuthBindBankCardReq();
        req.bankAccount = DeviceInfoHelper.formatCardNo(cardNo);
        req.memberId = DelegatingAppFacade.getInstance().getUserId();
        req.mobilePhone = phoneNumber;

        if (TextUtils.equals(isOwnerFlag, "0")) {
            req.name = cardHolder;
            req.idNum = cardCertificate;

        } else {
            req.name = authName;
            req.idNum = cardId;
        }


        GatewayCaller gatewayCaller = new GatewayCaller(PayApiAction.FOUR_FACTORS_AUTHENTICATION);
        NetRequest netRequest = RequestFactory.create(gatewayCaller, req, BankCardBindResBody.class);
        NetFrame.getBackgroundCaller().execute(netRequest, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                finish();
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                super.onResponse(response, requestInfo);
                finish();
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                super.onError(errorInfo, requestInfo);
                finish();
            }
        });
    }

    /**
     * Logs the given event with three fields set by comparisons: whether the card type is "2",
     * whether isVerify is "1" and whether isVerifyFour is "1".
     */
    private void trackPageEvent(String event) {
        String cardTypeValue = TextUtils.equals(cardType, "2") ? "" : "";
        String isPhoneVerify = TextUtils.equals(isVerify, "1") ? "" : "";
        String isIdentity = TextUtils.equals(isVerifyFour, "1") ? "" : "";
        String[] values = {"", cardTypeValue, isPhoneVerify, isIdentity};
        TrackManager.getInstance(hostActivity).trackEvent(hostActivity, event, TrackManager.joinParams(values));
    }

    /**
     * The tracing start and the end marker go around super.onCreate so the instrumentation times
     * the whole creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart, resume and start hooks follow the same pattern, with begin or state markers
        // before the super call and end markers after it.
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
        // The stopped notice goes out before super.onStop, the reverse of onStart, where the
        // started notice comes first and the end marker follows super.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
