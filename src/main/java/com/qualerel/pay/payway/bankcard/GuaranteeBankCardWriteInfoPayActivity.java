/*
 * Collects the extra bank card details needed to pay or guarantee an order (CVV2, expiry, reserved
 * phone number and, for guarantee cards, holder names), then submits a card guarantee payment
 * request. startActivity packs the card and order data into the Intent. initViews binds widgets
 * and the collapsing app bar, and initData reads the extras, shapes the form by card type and
 * mode, and registers on EventBus. Edits to the watched fields and the agreement checkbox
 * recompute isNextEnabled, which gates the next button. Tapping it validates the input, builds a
 * BankCardPayReqBody from the PaymentReq and the fields, and calls the guarantee gateway action;
 * back navigation asks before discarding typed input.
 */
package com.qualerel.pay.payway.bankcard;

import android.app.Activity;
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
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.device.BankCardInput;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.entity.BankCardIdInfo;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.BankCardPayReqBody;
import com.qualerel.pay.entity.resBody.BankCardGetOtherInfoResBody;
import com.qualerel.pay.entity.resBody.GetELongGuaranteePayResBody;
import com.qualerel.pay.payway.ELPaySubmitSuccessActivity;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.ui.ToastUtils;
import com.qualerel.utils.validate.IdCardValidator;
import com.qualerel.utils.validate.PhoneValidator;
import com.qualerel.utils.string.BinaryFlagUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;
import com.qualerel.widget.edittext.AutoClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Screen state is split between views and plain fields: cardNo, cardType, mode and paymentReq come
 * from the Intent, while expiredDate is written only by the date picker callback.
 */
@NBSInstrumented
public class GuaranteeBankCardWriteInfoPayActivity extends BasePayActivity implements View.OnClickListener {
    private TextView payMoneyText;//金额
    private LinearLayout payAmountLayout;//支付金额
    private AutoClearEditText phoneNumberEdit;//手机号码
    private TextView agreementText;//协议
    private EditText cvv2Edit;//银行卡安全码
    private TextView expiredDateText;//有效期
    private Button smsSendButton;
    private Button nextButton;
    private CheckBox agreeCheckBox;//协议
    private TextView cardInfoText;
    private TextView cardTypeText;
    private LinearLayout dealLayout;
    private TextView cardNoLast4Text;
    private AutoClearEditText smsNumberEdit;
    private String bankName;
    private String cardNo;
    private ImageView editCardButton;
    private String protocolUrl;
    private String cardType;//2 信用卡
    private PaymentReq paymentReq;
    private ArrayList<BankCardIdInfo> certificateTypes;
    private String idType = "0"; // 证件类型;"0" 身份证
    private String cardHolderName;
    private String cardCertificate;
    /**
     * Holds the picked expiry as month digits followed by two year digits with no separator; the
     * request sends this value, not the slashed text shown in expiredDateText.
     */
    private String expiredDate;
    private TextView ratesTipsText;// 费率展示
    private BankCardInput phoneNumberHelper;
    private ExpiryDatePicker expiryDatePicker;
    private ImageView cardTypeIcon;// 银行卡Logo
    private String cardIconUrl;//银行卡Logo
    private LinearLayout creditInfoLayout;
    private LinearLayout cardPhoneLayout;
    /**
     * Replaced in readIntentExtras by the "mode" extra, so the default only matters before
     * initData; a missing extra makes it null, and isElPay then returns false.
     */
    private String mode = "addCard";
    private BankCardPersonInfoView personInfoView;
    private LinearLayout enNameLayout;//英文名称
    private AutoClearEditText familyNameEdit;
    private AutoClearEditText givenNameEdit;
    private String isVerify;
    private String authIdType;

    @Override
    protected int getLayoutId() {
        return R.layout.paylib_guarantee_bank_card_write_info;
    }

    @Override
    protected void initViews() {
        bindViews();
        initFields();
    }

    private void initFields() {
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.bankcard_tool_bar);
        toolbarLayout.setTitle("");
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
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Maps collapse progress to background opacity: offset 0 gives alpha 0
                // (transparent), and a fully collapsed bar (offset equal to minus the scroll
                // range) gives 255. With a range of 200 and an offset of -100, alpha is 0.5 * 255
                // = 127.
                int alpha = (int) (Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()) * 255);
                appBarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }
        });

        DelegatingAppFacade.getInstance().bindAppBar(this, appBarLayout);
    }

    @Override
    protected void initData() {
        // readIntentExtras writes into views, so bindViews must already have run before this
        // point.
        readIntentExtras(getIntent());
        // Lets onEvent(OrderInfo) receive posted events; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * Always sets mode to "elPay", so screens opened through this helper take the pay and
     * guarantee branches. isGuarantee is stored under the key that isGuaranteeCard reads. The
     * is_verify and auth_id_type extras are not put here, so readIntentExtras reads them as null.
     */
    public static void startActivity(Activity activity, String bankName, String cardNo, String cardType, String productId, ArrayList<BankCardIdInfo> certificateTypes, String protocolUrl, String isGuarantee, String serviceAmt, String noticeText, PaymentReq paymentReq, String cardHolder, String cardCertificate, String cardIcon) {
        Intent intent = new Intent(activity, GuaranteeBankCardWriteInfoPayActivity.class);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("card_no", cardNo);
        intent.putExtra("card_type", cardType);
        intent.putExtra("productId", productId);
        intent.putExtra("certificateType", certificateTypes);
        intent.putExtra("protocolUrl", protocolUrl);
        intent.putExtra("serviceAmt", serviceAmt);
        intent.putExtra("noticeText", noticeText);
        intent.putExtra("elGuaranteeOrOverseaCard", isGuarantee);
        intent.putExtra("payment_req", paymentReq);
        intent.putExtra("mode", "elPay");
        intent.putExtra("card_holder", cardHolder);
        intent.putExtra("card_certificate", cardCertificate);
        intent.putExtra("card_icon", cardIcon);

        activity.startActivity(intent);
    }

    /**
     * CVV2, SMS code, expiry and phone all share textWatcher, so any edit re-evaluates the next
     * button. The button starts disabled until isNextEnabled passes.
     */
    private void bindViews() {
        cardPhoneLayout = (LinearLayout) findViewById(R.id.ll_card_phone);
        cardNoLast4Text = (TextView) findViewById(R.id.card_no_four);
        payAmountLayout = (LinearLayout) findViewById(R.id.ll_pay_amount);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
        cardTypeIcon = (ImageView) findViewById(R.id.iv_card_type);
        cardInfoText = (TextView) findViewById(R.id.card_info);


        creditInfoLayout = (LinearLayout) findViewById(R.id.credit_info_content);
        cvv2Edit = (EditText) findViewById(R.id.cvv2);
        cvv2Edit.addTextChangedListener(textWatcher);

        smsNumberEdit = (AutoClearEditText) findViewById(R.id.sms_number);
        smsNumberEdit.addTextChangedListener(textWatcher);
        smsSendButton = (Button) findViewById(R.id.btn_sms_send);
        smsSendButton.setOnClickListener(this);

        editCardButton = (ImageView) findViewById(R.id.iv_edit_card);
        editCardButton.setOnClickListener(this);

        cardTypeText = (TextView) findViewById(R.id.card_type);

        findViewById(R.id.cvv2_btn).setOnClickListener(this);

        expiredDateText = (TextView) findViewById(R.id.indate);
        expiredDateText.setOnClickListener(this);
        expiredDateText.addTextChangedListener(textWatcher);

        findViewById(R.id.indate_btn).setOnClickListener(this);

        phoneNumberEdit = (AutoClearEditText) findViewById(R.id.phone_number);
        phoneNumberEdit.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        phoneNumberEdit.addTextChangedListener(textWatcher);
        // phoneNumberHelper wraps the phone field, and its getCardNumber is the phone source used
        // by validation, request building and the unsaved-input check.
        phoneNumberHelper = new BankCardInput(phoneNumberEdit);

        dealLayout = (LinearLayout) findViewById(R.id.deal);
        dealLayout.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.next);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);

        agreeCheckBox = (CheckBox) findViewById(R.id.agree);
        // The agreement checkbox is part of isNextEnabled, so toggling it must also recompute the
        // button state.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setEnabled(isNextEnabled());
            }
        });

        editCardButton = (ImageView) findViewById(R.id.iv_edit_card);
        editCardButton.setOnClickListener(this);

    }


    /**
     * Assumes cardNo and, in elPay mode, payment_req are present, because both are dereferenced
     * below.
     */
    private void readIntentExtras(Intent intent) {
        cardNo = intent.getStringExtra("card_no");
        bankName = intent.getStringExtra("bank_name");
        cardType = intent.getStringExtra("card_type");

        isVerify = intent.getStringExtra("is_verify");
        authIdType = intent.getStringExtra("auth_id_type");
        cardIconUrl = intent.getStringExtra("card_icon");
        cardTypeText.setText("");
        // Only credit cards (type "2") keep the CVV2/expiry block. For other types it is hidden,
        // and isNextEnabled and validateInput skip those fields, so the hidden inputs never block
        // submission.
        if ("2".equals(cardType)) {
            cardTypeText.setText("");
        } else {
            creditInfoLayout.setVisibility(View.GONE);
        }

        // Unchecked cast of the serializable extra; this is null when the caller put no list.
        certificateTypes = (ArrayList<BankCardIdInfo>) intent.getSerializableExtra("certificateType");
        protocolUrl = intent.getStringExtra("protocolUrl");

        cardHolderName = intent.getStringExtra("card_holder");
        cardCertificate = intent.getStringExtra("card_certificate");

        String reg = cardNo.replaceAll("", "$0 ");
        cardNoLast4Text.setText(reg);

        if (TextUtils.equals(isVerify, "1") && TextUtils.equals(authIdType, "1")) {
            cardPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            cardPhoneLayout.setVisibility(View.VISIBLE);
        }

        cardInfoText.setText(bankName);

        // Read before the elPay branch because that branch formats paymentReq.totalAmount.
        paymentReq = (PaymentReq) intent.getSerializableExtra("payment_req");

        mode = intent.getStringExtra("mode");

        //担保
        if (isElPay()) {
            payAmountLayout.setVisibility(View.VISIBLE);
            payMoneyText.setText(String.format("",
                            getResources().getString(R.string.label_rmb), paymentReq.totalAmount)
            );
            nextButton.setText("");

            //显示中英文姓名
            if (isGuaranteeCard()) {
                initPersonInfoViews();
                enNameLayout.setVisibility(View.VISIBLE);
                nextButton.setText("");
                findViewById(R.id.tv_card_info).setVisibility(View.VISIBLE);
                String tipsText = intent.getStringExtra("noticeText");
                // The rates notice is shown only when the caller supplied non-empty text.
                if (!TextUtils.isEmpty(tipsText)) {
                    ratesTipsText.setText(tipsText);
                    ratesTipsText.setVisibility(View.VISIBLE);
                }
            }

            agreementText.setText("");
        }
        // The card logo is loaded only when a URL was passed; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(cardIconUrl)) {
            DelegatingAppFacade.getInstance().loadImage(cardIconUrl, cardTypeIcon);
        }

    }

    /**
     * Runs only for guarantee cards, so the person info view and the name fields are bound lazily.
     * The name fields join textWatcher, so typing in them also refreshes the next button.
     */
    private void initPersonInfoViews() {
        personInfoView = (BankCardPersonInfoView) findViewById(R.id.personal_info);
        personInfoView.bind(this);
        personInfoView.setTextWatch(textWatcher);
        personInfoView.setVisibility(View.VISIBLE);
        enNameLayout = (LinearLayout) findViewById(R.id.ll_en_name);
        familyNameEdit = (AutoClearEditText) findViewById(R.id.et_family_name);
        familyNameEdit.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        familyNameEdit.addTextChangedListener(textWatcher);
        givenNameEdit = (AutoClearEditText) findViewById(R.id.et_given_name);
        givenNameEdit.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        givenNameEdit.addTextChangedListener(textWatcher);
        ratesTipsText = (TextView) findViewById(R.id.tv_rates_tips);
        enNameLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View arg0) {
        NBSActionInstrumentation.onClickEventEnter(arg0, this);
        int id = arg0.getId();
        if (id == R.id.indate) {
            showExpiryDatePicker();
        } else if (id == R.id.deal) {
            // In elPay mode the agreement link opens the protocol URL passed in the Intent;
            // otherwise the bind URL is fetched from the server first.
            if (isElPay()) {
                openBankUrl(protocolUrl);
            } else {
                fetchBindUrl();
            }
        } else if (id == R.id.next) {
            // The tracking label ends with bankName and cardType. Outside elPay mode the tap is
            // only tracked and nothing is submitted.
            TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "",
                    "jf_input_name_" + bankName + '_' + cardType);
            if (isElPay()) {
                validateAndPay();
            }
        } else if (id == R.id.cvv2_btn) {
            new PromptDialog(hostActivity,
                    R.string.payment_cvv2_prompt_title,
                    R.drawable.paylib_img_card_vv2_common_finance_rest,
                    R.string.payment_cvv2_prompt_desc)
                    .show();
        } else if (id == R.id.indate_btn) {
            new PromptDialog(hostActivity,
                    R.string.payment_indate_prompt_title,
                    R.drawable.paylib_img_card_common_finance_rest,
                    R.string.payment_indate_prompt_desc)
                    .show();
        } else if (id == R.id.iv_edit_card) {
            // Closes this screen so the card can be chosen or entered again.
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private boolean isElPay() {
        // TextUtils.equals is null-safe, so a null mode counts as not elPay.
        return TextUtils.equals("elPay", mode);
    }

    private boolean isGuaranteeCard() {
        // A guarantee card needs both elPay mode and the guarantee flag extra passing
        // BinaryFlagUtils.isOne.
        return isElPay() && BinaryFlagUtils.isOne(getIntent().getStringExtra("elGuaranteeOrOverseaCard"));
    }


    private void fetchBindUrl() {
        // The URL arrives asynchronously; a null body, or an empty bindUrl checked in openBankUrl,
        // leaves the tap with no visible effect.
        DeviceInfoHelper.requestBankCardOtherInfo(new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo info) {
                BankCardGetOtherInfoResBody body = (BankCardGetOtherInfoResBody) response.getPreParseResponseBody();
                if (body != null) {
                    openBankUrl(body.bindUrl);
                }
            }
        });
    }

    private void openBankUrl(String url) {
        // Null or empty URLs are ignored silently.
        if (!TextUtils.isEmpty(url)) {
            DelegatingAppFacade.getInstance().startPage(hostActivity, url);
        }
    }

    /**
     * 校验输入信息合法性后提交支付
     */
    private void validateAndPay() {
        if (!validateInput()) {
            return;
        }
        requestGuaranteePay();
    }

    /**
     * 银行卡担保支付
     */
    private void requestGuaranteePay() {
        BankCardPayReqBody reqBody = buildPayReqBody();
        // A null body means certificate validation failed (an alert may already have been shown),
        // so nothing is sent.
        if (reqBody == null) {
            return;
        }
        // The product id is filled in here because buildPayReqBody takes all other values from
        // paymentReq and the form.
        reqBody.paymentProductId = getIntent().getStringExtra("productId");// 商品ID

        sendRequest(RequestFactory.create(
                new GatewayCaller(PayApiAction.E_LONG_CARD_GUARANTEE), reqBody, GetELongGuaranteePayResBody.class),
                new LoadingConfig.Builder().setCancelable(false).build(), new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo info) {
                GetELongGuaranteePayResBody result = (GetELongGuaranteePayResBody) response.getPreParseResponseBody();
                if (result != null) {
                    // Pay status "1" or "8" counts as submitted and opens the success screen; any
                    // other status shows the server's result text in an alert.
                    if (TextUtils.equals(result.payStatus, "1") || TextUtils.equals(result.payStatus, "8")) {
                        startActivity(new Intent(hostActivity, ELPaySubmitSuccessActivity.class));
                    } else {
                        DeviceInfoHelper.showAlert(hostActivity, TextUtils.isEmpty(result.result) ? "" : result.result);
                    }

                    // Tracking runs for every non-null result, successful or not, and is tagged
                    // with paymentReq.projectTag.
                    TrackManager.getInstance(hostActivity).trackEvent(
                            hostActivity, "", TrackManager.joinParams(
                                    "", paymentReq.projectTag, ""));
                }
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo info) {
                // Shows the gateway's response description as a toast.
                ToastUtils.show(response.getRspDesc(), hostActivity);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo info) {
                // Transport or parse errors are shown only as a toast, and the form stays as it
                // was.
                ToastUtils.show(errorInfo.getDesc(), hostActivity);
            }

        });

    }

    /**
     * 数据合法性检查
     *
     * @return false if illegal
     */
    private boolean validateInput() {
        String phone = phoneNumberHelper.getCardNumber().trim();
        String cvv2 = cvv2Edit.getText().toString().trim();
        // Checks the displayed expiry text, while the request sends expiredDate; the picker sets
        // both together.
        String expiry = expiredDateText.getText().toString();

        // 信用卡
        if ("2".equals(cardType)) {
            if (TextUtils.isEmpty(cvv2) || TextUtils.isEmpty(expiry)) {
                return false;
            }
        }

        if (!PhoneValidator.isMobile(phone)) {
            DeviceInfoHelper.showAlertWithResId(hostActivity, "手机号码填写不正确", R.string.payment_dialog_ok_str);
            return false;
        }

        return true;
    }


    /**
     * Besides checking the phone, validateCardAndPhone checks the holder's certificate number
     * (cardCertificate), not the bank card number.
     */
    private BankCardPayReqBody buildPayReqBody() {
        String cvv2 = cvv2Edit.getText().toString().trim();
        String expiry = expiredDate;
        String phone = phoneNumberHelper.getCardNumber().trim();


        if (!validateCardAndPhone(cardCertificate, phone)) {
            return null;
        }
        BankCardPayReqBody reqBody = new BankCardPayReqBody();
        reqBody.batchOrderId = paymentReq.batchOrderId;
        reqBody.cardHolderId = cardCertificate;
        reqBody.cardHolderName = cardHolderName;
        // The card number is passed through DeviceInfoHelper.encrypt before it goes into the body;
        // CVV2 and expiry are sent as entered.
        reqBody.cardNo = DeviceInfoHelper.encrypt(cardNo);
        reqBody.idTypeInfo = idType;
        reqBody.cvv2 = cvv2;
        reqBody.expiredDate = expiry;
        reqBody.goodsDesc = paymentReq.goodsDesc;
        reqBody.goodsName = paymentReq.goodsName;
        reqBody.memberId = paymentReq.memberId;
        // mobile comes from the order's PaymentReq, while the number typed on this screen goes
        // into custormMobile.
        reqBody.mobile = paymentReq.mobile;
        reqBody.custormMobile = phone;
        reqBody.orderId = paymentReq.orderId;
        reqBody.orderSerialId = paymentReq.orderSerialId;
        reqBody.payInfo = paymentReq.payInfo;
        reqBody.projectTag = paymentReq.projectTag;
        reqBody.totalAmount = paymentReq.totalAmount;
        reqBody.orderIdList = paymentReq.orderIdList;
        reqBody.serialIdList = paymentReq.serialIdList;
        reqBody.orderMemberId = paymentReq.orderMemberId;
        reqBody.extendOrderType = paymentReq.extendOrderType;
        return reqBody;

    }

    private boolean validateCardAndPhone(String cardNo, String phone) {

        // elPay only re-checks the certificate here, because validateInput already checked the
        // phone; other modes check both.
        if (isElPay()) {
            return checkCardNo(cardNo);
        } else {
            return checkCardNo(cardNo) && checkPhoneNumber(phone);
        }

    }

    /**
     * 校验证件号码, 如果证件类型是身份证则校验合法性.
     *
     * @param cardNo 证件号码
     * @return true if validate check passed
     */
    private boolean checkCardNo(String cardNo) {
        // An empty certificate fails without an alert. Full ID card validation runs only when
        // idType is "0"; any other type passes once it is non-empty.
        if (TextUtils.isEmpty(cardNo)) {
            return false;
        }
        if ("0".equals(idType)) {
            if (!new IdCardValidator().isValid(cardNo)) {
                DeviceInfoHelper.showAlertWithResId(hostActivity, "", R.string.payment_dialog_ok_str);
                return false;
            }
        }
        return true;
    }

    private boolean checkPhoneNumber(String phone) {
        // An empty phone fails silently; a non-empty phone that fails the mobile check shows an
        // alert.
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (!PhoneValidator.isMobile(phone)) {
            DeviceInfoHelper.showAlertWithResId(hostActivity, "手机号码填写不正确", R.string.payment_dialog_ok_str);
            return false;
        }
        return true;
    }

    private void showExpiryDatePicker() {
        // The picker is created once and reused, so its listener is attached only once and later
        // shows keep the same instance.
        if (expiryDatePicker == null) {
            expiryDatePicker = new ExpiryDatePicker(hostActivity);
            expiryDatePicker.setOnDateSelectedListener(new ExpiryDatePicker.OnDateSelectedListener() {

                @Override
                public void onDateSelected(Integer year, Integer month) {
                    String m;

                    if (month < 10) {
                        m = "" + month;
                    } else {
                        m = String.valueOf(month);
                    }
                    // year % 100 keeps the last two digits, so month 12 and year 2027 give
                    // expiredDate "1227" and the displayed text "12/27".
                    String y = String.valueOf(year % 100);
                    expiredDate = m + y;
                    expiredDateText.setText(m + "/" + y);
                }

            });
        }
        expiryDatePicker.show();
    }


    /**
     * Only the confirming button gets a listener, which finishes the screen; the other button has
     * a null listener.
     */
    public void showDiscardDialog() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        String message = getDiscardMessage();
        MessageDialogFactory.createWithTwoButtons(hostActivity, message, "", "", null, clickListener).show();
    }

    private String getDiscardMessage() {
        // Order matters here. A guarantee card is also elPay, so testing isGuaranteeCard first
        // gives it the pay message rather than the guarantee one. Plain elPay gets the guarantee
        // message, and every other mode, including the default addCard, gets the add-card message.
        if ("pay".equals(mode) || isGuaranteeCard()) {
            return "是否放弃使用该银行卡支付？";
        } else if (isElPay()) {
            return "是否放弃该银行卡担保？";
        } else {
            return "是否放弃添加该银行卡？";
        }
    }

    /**
     * Credit cards need non-empty CVV2 and expiry. The phone is checked only while its layout is
     * visible, and the agreement checkbox decides the result last.
     */
    private boolean isNextEnabled() {
        String cvv2 = cvv2Edit.getText().toString().trim();
        String expiry = expiredDateText.getText().toString();
        //如果是信用卡
        if ("2".equals(cardType)) {
            if (TextUtils.isEmpty(cvv2) || TextUtils.isEmpty(expiry)) {
                return false;
            }
        }

        String phone = phoneNumberHelper.getCardNumber().trim();
        // 手机号布局可见时校验手机号
        if (cardPhoneLayout.getVisibility() == View.VISIBLE) {
            if (!PhoneValidator.isMobile(phone)) {
                return false;
            }
        }
        return agreeCheckBox.isChecked();
    }

    @Override
    public void onBackPressed() {
        TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "", "jf_back_aban_add");
        // With nothing typed, the screen closes directly; otherwise the user must confirm
        // discarding.
        if (hasUnsavedInput()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Counts only CVV2, expiry and phone; SMS code and name fields do not trigger the discard
     * prompt.
     */
    private boolean hasUnsavedInput() {
        String cvv2 = cvv2Edit.getText().toString().trim();
        String expiry = expiredDateText.getText().toString();
        String phone = phoneNumberHelper.getCardNumber().trim();
        return !TextUtils.isEmpty(cvv2) || !TextUtils.isEmpty(expiry) || !TextUtils.isEmpty(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to balance the registration in initData, so the bus stops delivering
        // OrderInfo to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers posted OrderInfo objects here by the onEvent name and parameter type. Code
     * 0 closes this screen; any other code is ignored.
     */
    public void onEvent(OrderInfo info) {
        if (info.code == 0) {
            finish();
        }
    }

    /**
     * Created in a field initializer, so it exists before bindViews attaches it to the inputs.
     * Only afterTextChanged does work, and it recomputes the next button state.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            nextButton.setEnabled(isNextEnabled());
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts tracing before super.onCreate, so the layout and init work done there is included
        // in the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start are each wrapped in begin and end instrumentation calls around
        // the super call.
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
        // The agent is told the activity stopped before the framework stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
