/*
 * Collects the holder details needed to pay with a bank card whose number is passed in from the
 * previous screen, then sends the payment to the gateway. The static start method packs card,
 * order and holder data into intent extras, bindViews finds the views, and loadExtras reads the
 * extras and decides which sections are shown. A shared TextWatcher, the agreement checkbox and
 * the ID-type choice each re-run isFormComplete to enable the next button. submitPayment checks
 * the holder ID, builds the request from the PaymentReq and the personal-info view, and opens a
 * success page or an alert. An EventBus registration closes the screen when an OrderInfo event
 * with code 0 arrives.
 */
package com.qualerel.pay.payway.bankcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import de.greenrobot.event.EventBus;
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
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.entity.BankCardIdInfo;
import com.qualerel.pay.entity2.Empty;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.BankCardPayReqBody;
import com.qualerel.pay.entity.resBody.BankCardGetIdListResBody;
import com.qualerel.pay.entity.resBody.BankCardGetOtherInfoResBody;
import com.qualerel.pay.entity.resBody.GetELongGuaranteePayResBody;
import com.qualerel.pay.payway.ELPaySubmitSuccessActivity;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.CollectionUtils;
import com.qualerel.utils.ui.ToastUtils;
import com.qualerel.utils.validate.IdCardValidator;
import com.qualerel.utils.string.BinaryFlagUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;
import com.qualerel.widget.edittext.AutoClearEditText;

import java.util.ArrayList;

/**
 * Screen state lives in the fields below; the card-type and mode extras, plus the
 * guarantee/overseas flag, decide which sections are visible and which checks isFormComplete
 * applies.
 */
@NBSInstrumented
public class ELBankCardWriteInfoPayActivity extends BasePayActivity implements View.OnClickListener {

    private BankCardPersonInfoView personalInfoView;

    private TextView cardInfoView;

    private ImageView cardTypeIcon;

    private EditText cvv2Input;

    private LinearLayout creditInfoLayout;

    private LinearLayout dealLayout;

    private CheckBox agreeCheckBox;

    private Button nextButton;

    private String cardHolder;

    private String cardCertificate;

    private TextView agreementView;

    /**
     * ID type chosen by the user. Type "0" is the one checked by IdCardValidator and limited to 18
     * characters, and since it is the starting value those checks apply until another type is
     * picked.
     */
    private String idType = "0";

    private AutoClearEditText givenNameInput;

    private AutoClearEditText familyNameInput;

    private TextView cardNoFourView;

    private String cardType;

    private String bankName;

    private String cardNo;

    private String authIdType;

    /**
     * Replaced in loadExtras by the "mode" extra, which start sets to "elPay"; if that extra is
     * absent the field becomes null and isElPay returns false.
     */
    private String mode = "addCard";

    private PaymentReq paymentReq;

    /**
     * Allowed ID types, from the "certificateType" extra or from fetchIdTypeList; the picker
     * dialog's index maps directly into this list.
     */
    private ArrayList<BankCardIdInfo> idTypeList;

    private TextView idCardTypeView;

    private String protocolUrl;

    /**
     * Created on the first tap of the expiry field and reused on later taps.
     */
    private ExpiryDatePicker datePicker;

    /**
     * Expiry in month-then-year form for the request, set only by the picker listener and null
     * until a date is chosen.
     */
    private String expiredDate;

    /**
     * Despite its name, this input holds the cardholder's ID document number: buildPayReqBody
     * sends it as cardHolderId, and both validators check it against the selected ID type.
     */
    private AutoClearEditText cardNumberInput;

    /**
     * Holder names, nationality and email come from start's extras and are copied unchanged into
     * the guarantee payment request.
     */
    private String cardXing;
    private String cardMing;
    private String cardNation;
    private String cardEmail;

    /**
     * Substrings of the notice text that highlightText colours in the highlight colour.
     */
    private ArrayList<String> highlightList;
    private String cardIconUrl;

    private TextView cardTipsView;
    private TextView ratesTipsView;

    private TextView indateView;

    private TextView cardLineView;

    private ImageView editCardIcon;

    @Override
    protected void initViews() {
        // Views must be bound before loadExtras runs, because it hides layouts and sets text on
        // views found here.
        bindViews();
        initFields();
    }

    @Override
    protected void initData() {
        loadExtras(getIntent());
        // Registered so onEvent can close the screen; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.paylib_el_bank_card_write_info;
    }

    private void initFields() {
        final CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.bankcard_tool_bar);
        toolbarLayout.setTitle("添加境外银行卡");
        final Toolbar toolbar = (Toolbar) findViewById(R.id.paylib_tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The navigation arrow goes through onBackPressed, so it gets the same tracking
                // and discard check as the back key.
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        final AppBarLayout appBar = (AppBarLayout) findViewById(R.id.paylib_app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha grows as the bar collapses. verticalOffset is zero or negative, so with a
                // scroll range of 300 an offset of -150 gives 255 * 0.5 = 127, a half-opaque
                // white.
                final int alpha = (int) (255 * Math.abs(verticalOffset * 1f / appBar.getTotalScrollRange()));
                appBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }
        });
        DelegatingAppFacade.getInstance().bindAppBar(this, appBar);
    }

    /**
     * Packs everything the screen needs into intent extras and opens it; the keys here must match
     * the ones read in loadExtras, isElGuaranteeOrOversea and submitElGuaranteePay.
     */
    public static void start(Activity hostActivity, String bankName, String cardNum, String cardType, String productId,
                             ArrayList<BankCardIdInfo> certificateType, String protocolUrl,
                             String elGuaranteeOrOversea, String serviceAmt, String elComment,
                             PaymentReq paymentReq, ArrayList<String> highlightList, String cardIconUrl,
                             String card_xing, String card_ming, String card_nation, String card_email) {

        final Intent intent = new Intent(hostActivity, ELBankCardWriteInfoPayActivity.class);

        intent.putExtra("bank_name", bankName);
        intent.putExtra("card_no", cardNum);
        intent.putExtra("card_type", cardType);

        intent.putExtra("productId", productId);
        intent.putExtra("certificateType", certificateType);
        intent.putExtra("protocolUrl", protocolUrl);
        intent.putExtra("serviceAmt", serviceAmt);
        intent.putExtra("noticeText", elComment);
        intent.putExtra("elGuaranteeOrOverseaCard", elGuaranteeOrOversea);

        intent.putExtra("payment_req", paymentReq);
        // Fixed to elPay, so screens opened this way take the payment branches in loadExtras and
        // onClick.
        intent.putExtra("mode", "elPay");

        intent.putExtra("card_xing", card_xing);
        intent.putExtra("card_ming", card_ming);
        intent.putExtra("card_nation", card_nation);
        intent.putExtra("card_email", card_email);
        intent.putExtra("card_highlight", highlightList);
        intent.putExtra("card_icon", cardIconUrl);


        hostActivity.startActivity(intent);
    }

    private void bindViews() {
        cardNumberInput = (AutoClearEditText) findViewById(R.id.id_card_number);
        // The ID input, CVV2 field and expiry field share one watcher, so any edit re-evaluates
        // whether the next button can be enabled.
        cardNumberInput.addTextChangedListener(textWatcher);

        cardNumberInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        cardNoFourView = (TextView) findViewById(R.id.card_no_four);
        cardTipsView = (TextView) findViewById(R.id.card_tips);
        cardTypeIcon = (ImageView) findViewById(R.id.iv_card_type);
        cardInfoView = (TextView) findViewById(R.id.card_info);

        creditInfoLayout = (LinearLayout) findViewById(R.id.credit_info_content);
        // 填写信用卡信息
        cvv2Input = (EditText) findViewById(R.id.cvv2);
        cvv2Input.addTextChangedListener(textWatcher);

        cardLineView = (TextView) findViewById(R.id.tv_line_card);
        editCardIcon = (ImageView) findViewById(R.id.iv_edit_card);
        editCardIcon.setOnClickListener(this);

        ((ImageView) findViewById(R.id.cvv2_btn)).setOnClickListener(this);

        indateView = (TextView) findViewById(R.id.indate);
        // Tapping the expiry field opens the month/year picker; the watcher also fires when the
        // picker writes its text here.
        indateView.setOnClickListener(this);
        indateView.addTextChangedListener(textWatcher);
        ((ImageView) findViewById(R.id.indate_btn)).setOnClickListener(this);

        // 选择证件

        idCardTypeView = (TextView) findViewById(R.id.id_card_type);
        idCardTypeView.setOnClickListener(this);

        // 协议
        dealLayout = (LinearLayout) findViewById(R.id.deal);
        dealLayout.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.next);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        nextButton.setOnClickListener(this);
        // Disabled until isFormComplete passes; the watchers, the checkbox and the ID-type
        // selection each re-check it.
        nextButton.setEnabled(false);

        agreeCheckBox = (CheckBox) findViewById(R.id.agree);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The agreement box is the last condition in isFormComplete, so toggling it must
                // re-run the full check rather than just mirror isChecked.
                nextButton.setEnabled(isFormComplete());
            }
        });
        editCardIcon = (ImageView) findViewById(R.id.iv_edit_card);
        editCardIcon.setOnClickListener(this);
    }

    private void loadExtras(final Intent intent) {
        // card_no must be present, because it is formatted below and a null value would throw.
        cardNo = intent.getStringExtra("card_no");
        bankName = intent.getStringExtra("bank_name");
        cardType = intent.getStringExtra("card_type");
        authIdType = intent.getStringExtra("auth_id_type");
        String cardTrailer = "";
        // Card type "2" keeps the credit section, with CVV2 and expiry, visible; any other type
        // hides it, and isFormComplete then skips those two fields.
        if ("2".equals(cardType)) {
            cardTrailer = "";
        } else {
            creditInfoLayout.setVisibility(View.GONE);
        }

        cardXing = intent.getStringExtra("card_xing");
        cardMing = intent.getStringExtra("card_ming");
        cardNation = intent.getStringExtra("card_nation");

        cardEmail = intent.getStringExtra("card_email");
        // May be null, in which case highlightText leaves the notice in its default colour.
        highlightList = intent.getStringArrayListExtra("card_highlight");
        cardIconUrl = intent.getStringExtra("card_icon");
        // Unchecked cast of the serialized list. It may be null, and then the first tap on the
        // ID-type field fetches the list from the gateway.
        idTypeList = (ArrayList<BankCardIdInfo>) intent.getSerializableExtra("certificateType");
        protocolUrl = intent.getStringExtra("protocolUrl");
        cardHolder = intent.getStringExtra("card_holder");
        // 传递过来证件号
        cardCertificate = intent.getStringExtra("card_certificate");

        final String cardNoFormat = cardNo.replaceAll("", "$0 ");
        cardNoFourView.setText(cardNoFormat);

        cardInfoView.setText(String.format("", bankName, cardTrailer));
        paymentReq = (PaymentReq) intent.getSerializableExtra("payment_req");
        mode = intent.getStringExtra("mode");

        if (isElPay()) {
            nextButton.setText("");
            // Only the guarantee or overseas case binds the personal-info section, so
            // personalInfoView stays null otherwise; later code either null-checks it or branches
            // on this same flag.
            if (isElGuaranteeOrOversea()) {
                bindPersonInfoViews();
                nextButton.setText("");
                final String elComment = intent.getStringExtra("noticeText");
                if (!TextUtils.isEmpty(elComment)) {
                    // The notice and its divider line appear only when the notice text is
                    // non-empty; highlightList selects the parts drawn in the highlight colour.
                    cardTipsView.setText(highlightText(hostActivity, elComment, highlightList,
                            R.color.main_hint, R.color.main_red));
                    cardTipsView.setVisibility((View.VISIBLE));
                    cardLineView.setVisibility(View.VISIBLE);
                }
            }

            agreementView.setText("");
        }

        // The bank icon is loaded only when an icon URL was passed.
        if (!TextUtils.isEmpty(cardIconUrl)) {
            DelegatingAppFacade.getInstance().loadImage(cardIconUrl, cardTypeIcon);
        }
    }

    private void bindPersonInfoViews() {
        // Binds the personal-info block and the family-name and given-name inputs, and wires each
        // to the shared watcher so edits there also update the next button.
        personalInfoView = (BankCardPersonInfoView) findViewById(R.id.personal_info);
        personalInfoView.bind(this);
        personalInfoView.setTextWatch(textWatcher);
        personalInfoView.setVisibility(View.VISIBLE);

        familyNameInput = (AutoClearEditText) findViewById(R.id.et_family_name);
        familyNameInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        familyNameInput.addTextChangedListener(textWatcher);

        givenNameInput = (AutoClearEditText) findViewById(R.id.et_given_name);
        givenNameInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        givenNameInput.addTextChangedListener(textWatcher);

        ratesTipsView = (TextView) findViewById(R.id.tv_rates_tips);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the instrumentation enter and exit calls bracket every branch.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final int id = v.getId();
        if (id == R.id.indate) {
            showExpiryPicker();
        } else if (id == R.id.id_card_type) {
            onIdTypeClick();
        } else if (id == R.id.deal) {
            if (isElPay()) {
                // In payment mode the agreement link is the URL passed in; in other modes the link
                // is first fetched from the gateway.
                openWebUrl(protocolUrl);
            } else {
                fetchBindUrl();
            }
        } else if (id == R.id.next) {
            // The next button submits only in payment mode; in any other mode a tap does nothing
            // here.
            if (isElPay()) {
                submitPayment();
            }
        } else if (id == R.id.cvv2_btn) {
            new PromptDialog(hostActivity, R.string.payment_cvv2_prompt_title,
                    R.drawable.paylib_img_card_vv2_common_finance_rest,
                    R.string.payment_cvv2_prompt_desc).show();
        } else if (id == R.id.indate_btn) {
            new PromptDialog(hostActivity, R.string.payment_indate_prompt_title,
                    R.drawable.paylib_img_card_common_finance_rest,
                    R.string.payment_indate_prompt_desc).show();
        } else if (id == R.id.iv_edit_card) {
            // Closes this screen and returns to the one that opened it.
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private boolean isElPay() {
        // TextUtils.equals accepts a null mode and then returns false.
        return TextUtils.equals("elPay", mode);
    }

    private boolean isElGuaranteeOrOversea() {
        // Requires payment mode and an elGuaranteeOrOverseaCard extra that BinaryFlagUtils.isOne
        // accepts; the intent is read again on every call.
        return isElPay() && BinaryFlagUtils.isOne(getIntent().getStringExtra("elGuaranteeOrOverseaCard"));
    }

    private void fetchBindUrl() {
        // Asks the gateway for the card's extra info and opens its bindUrl; a null body or an
        // empty URL opens nothing.
        DeviceInfoHelper.requestBankCardOtherInfo(new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                final BankCardGetOtherInfoResBody responseBody
                        = (BankCardGetOtherInfoResBody) jsonResponse.getPreParseResponseBody();
                if (responseBody != null) {
                    openWebUrl(responseBody.bindUrl);
                }
            }
        });
    }

    private void openWebUrl(String url) {
        // Empty or null URLs are ignored rather than opening a page.
        if (!TextUtils.isEmpty(url)) {
            DelegatingAppFacade.getInstance().startPage(hostActivity, url);
        }
    }

    private void onIdTypeClick() {
        // 这里先请求证件类型
        if (isIdTypeListEmpty()) {
            fetchIdTypeList();
        } else if (hasMultipleIdTypes())
            showIdTypeDialog();
        // 如果只有一个证件类型可供 不用选择
    }

    private boolean hasMultipleIdTypes() {
        return !isIdTypeListEmpty() && idTypeList.size() > 1;
    }

    private boolean isIdTypeListEmpty() {
        return CollectionUtils.isEmpty(idTypeList);
    }

    private void showIdTypeDialog() {
        int i = 0;
        // Names are copied in list order, so the dialog's which index matches idTypeList directly.
        final String[] idArray = new String[idTypeList.size()];
        for (final BankCardIdInfo idInfo : idTypeList) {
            idArray[i++] = idInfo.name;
        }
        new AlertDialog.Builder(this).setTitle("").setItems(idArray,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectIdType(which);
                    }
                }).show();
    }

    private void selectIdType(final int index) {
        // Stores the chosen type and its label, then sets the ID length limit (18 characters for
        // type "0", none for other types) before re-checking the form.
        idType = idTypeList.get(index).idType;
        idCardTypeView.setText(idTypeList.get(index).name);
        if ("0".equals(idType)) {
            setMaxLength(cardNumberInput, 18);
        } else {
            setMaxLength(cardNumberInput, -1);
        }
        nextButton.setEnabled(isFormComplete());
    }

    private void setMaxLength(final EditText edit, final int max) {
        // setFilters replaces any existing filters, so a negative max clears every limit instead
        // of adding to them.
        if (max >= 0) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        } else {
            edit.setFilters(new InputFilter[0]);
        }
    }

    /**
     * Only afterTextChanged does any work: it re-runs isFormComplete after each edit to any
     * watched field.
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
            nextButton.setEnabled(isFormComplete());
        }
    };

    private void fetchIdTypeList() {
        // The request has an empty body; the response supplies the allowed ID types.
        final Empty emptyResBody = new Empty();
        final GatewayCaller caller = new GatewayCaller(PayApiAction.JIN_FU_GET_ID_LIST);
        final NetRequest requestInfo
                = RequestFactory.create(caller, emptyResBody, BankCardGetIdListResBody.class);
        // The user may cancel this loading indicator, unlike the one for the payment request.
        final LoadingConfig config = new LoadingConfig.Builder().setCancelable(true).build();
        sendRequest(requestInfo, config, new NetCallbackAdapter() {
            @Override
            public void onSuccess(final JsonResponse jsonResponse, final RequestInfo requestInfo) {
                final BankCardGetIdListResBody responseBody
                        = (BankCardGetIdListResBody) jsonResponse.getPreParseResponseBody();
                if (responseBody != null) {
                    // The fetched list replaces idTypeList. A single type is selected at once; for
                    // any other size an arrow is added and the click listener is re-attached so
                    // later taps open the picker.
                    idTypeList = responseBody.idTypeList;
                    if (idTypeList != null) {
                        if (idTypeList.size() == 1) {
                            final BankCardIdInfo idInfo = idTypeList.get(0);
                            idCardTypeView.setText(idInfo.name);
                            idType = idInfo.idType;
                        } else {
                            idCardTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.paylib_icon_arrow_right, 0);
                            idCardTypeView.setOnClickListener(ELBankCardWriteInfoPayActivity.this);
                        }
                    }
                }
            }
        });
    }

    private void submitPayment() {
        // The holder ID is validated first. Only the guarantee or overseas flow has a submit path,
        // so other payment modes stop here.
        if (!isCardNumberValid()) {
            return;
        }
        if (isElGuaranteeOrOversea()) {
            submitElGuaranteePay();
        }
    }

    private void submitElGuaranteePay() {
        // buildPayReqBody fills the card, ID and order fields. The fields below come from the
        // holder extras and the personal-info view, which exists because this path needs the same
        // flag that bound it.
        final BankCardPayReqBody reqBody = buildPayReqBody();
        if (reqBody == null) {
            return;
        }
        reqBody.email = cardEmail;
        reqBody.country = personalInfoView.getIssuingCardCountry();
        reqBody.billingCountry = personalInfoView.getBillArea();
        reqBody.citizenShip = cardNation;
        reqBody.custAddress = personalInfoView.getBillAddress();
        reqBody.custPostalCd = personalInfoView.getZipCode();
        // The service amount is read from the intent extra at submit time.
        reqBody.customerServiceAmt = getIntent().getStringExtra("serviceAmt");
        reqBody.cardHolderNameMing = cardMing;
        reqBody.cardHolderNameXing = cardXing;
        final GatewayCaller caller = new GatewayCaller(PayApiAction.E_LONG_CARD_PAY);
        final NetRequest requestInfo = RequestFactory.create(caller, reqBody, GetELongGuaranteePayResBody.class);
        // Not cancelable, so the user cannot dismiss the loading indicator while the payment is in
        // flight.
        final LoadingConfig config = new LoadingConfig.Builder().setCancelable(false).build();
        sendRequest(requestInfo, config, new NetCallbackAdapter() {

            @Override
            public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                final GetELongGuaranteePayResBody responseBody
                        = (GetELongGuaranteePayResBody) jsonResponse.getPreParseResponseBody();
                if (responseBody != null) {
                    String payResult;
                    Intent intent;
                    // Pay status "1" or "8" opens the success page; any other status shows the
                    // server's result text in an alert.
                    if (TextUtils.equals(responseBody.payStatus, "1")
                            || TextUtils.equals(responseBody.payStatus, "8")) {
                        intent = new Intent(hostActivity, ELPaySubmitSuccessActivity.class);
                        startActivity(intent);
                        payResult = "";
                    } else {
                        String message = "";
                        if (!TextUtils.isEmpty(responseBody.result)) {
                            message = responseBody.result;
                        }
                        DeviceInfoHelper.showAlert(hostActivity, message);
                        payResult = "";
                    }
                    // Tracks the outcome together with the project tag and the ID type,
                    // nationality, issuing country and billing country that were sent.
                    TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "",
                            TrackManager.joinParams("", paymentReq.projectTag, reqBody.idTypeInfo,
                                    reqBody.citizenShip, reqBody.country, reqBody.billingCountry, payResult));
                }
            }

            // onResponse and onError both show the gateway's description as a toast.
            @Override
            public void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo) {
                ToastUtils.show(jsonResponse.getRspDesc(), hostActivity);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                ToastUtils.show(errorInfo.getDesc(), hostActivity);
            }
        });
    }

    private boolean isCardNumberValid() {
        // Trims the ID input before validation, matching the trimmed value later sent as
        // cardHolderId.
        final String cardNum = cardNumberInput.getText().toString().trim();
        return validateCardNumber(cardNum);
    }

    private BankCardPayReqBody buildPayReqBody() {
        // 获取用户输入
        final String cvv2 = cvv2Input.getText().toString().trim();
        // Shadows the field. It is null until the picker sets a date, and isFormComplete requires
        // a date only for card type "2".
        final String expiredDate = this.expiredDate;

        final BankCardPayReqBody reqBody = new BankCardPayReqBody();
        reqBody.batchOrderId = paymentReq.batchOrderId;
        // Only the card number goes through DeviceInfoHelper.encrypt; the ID, CVV2 and expiry are
        // assigned as entered.
        reqBody.cardNo = DeviceInfoHelper.encrypt(cardNo);
        reqBody.idTypeInfo = idType;
        reqBody.cardHolderId = cardNumberInput.getText().toString().trim();
        reqBody.cvv2 = cvv2;
        reqBody.expiredDate = expiredDate;
        reqBody.goodsDesc = paymentReq.goodsDesc;
        reqBody.goodsName = paymentReq.goodsName;
        reqBody.memberId = paymentReq.memberId;
        reqBody.mobile = paymentReq.mobile;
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

    private boolean validateCardNumber(final String cardNumber) {
        // An empty ID fails without a message; isFormComplete normally keeps the button disabled
        // in that case anyway.
        if (TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        // Only ID type "0" gets the IdCardValidator check, with an alert when it fails; other
        // types pass as soon as they are non-empty.
        if ("0".equals(idType)) {
            final IdCardValidator validator = new IdCardValidator();
            if (!validator.isValid(cardNumber)) {
                DeviceInfoHelper.showAlertWithResId(hostActivity,
                        "", R.string.payment_dialog_ok_str);
                return false;
            }
        }
        return true;
    }

    private void showExpiryPicker() {
        if (datePicker == null) {
            datePicker = new ExpiryDatePicker(hostActivity);
            datePicker.setOnDateSelectedListener(new ExpiryDatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Integer year, Integer month) {
                    String monthString;
                    // Pads the month to two digits and keeps the last two digits of the year: year
                    // 2027 and month 3 give expiredDate "0327" and display text "03/27".
                    if (month < 10) {
                        monthString = "0" + month;
                    } else {
                        monthString = String.valueOf(month);
                    }
                    final String yearString = String.valueOf(year % 100);
                    expiredDate = monthString + yearString;
                    indateView.setText(monthString + "/" + yearString);
                }
            });
        }
        datePicker.show();
    }

    public void showDiscardDialog() {
        // Only the second listener is supplied; it finishes the screen and drops what was entered.
        MessageDialogFactory.createWithTwoButtons(hostActivity, getDiscardMessage(),
                "", "", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }).show();
    }

    private String getDiscardMessage() {
        // The guarantee check comes first because it also implies payment mode; reversing the
        // order would make its message unreachable.
        if (isElGuaranteeOrOversea()) {
            return "是否放弃使用该银行卡支付？";
        } else if (isElPay()) {
            return "是否放弃该银行卡担保？";
        }
        return "是否放弃添加该银行卡？";
    }

    /**
     * Conditions are checked in this order: card type "2" needs CVV2 and expiry; the ID must be
     * non-empty; type "0" IDs must pass IdCardValidator; the guarantee or overseas flow needs a
     * complete personal-info block; finally the agreement box must be checked.
     */
    private boolean isFormComplete() {
        final String cvv2 = cvv2Input.getText().toString().trim();
        final String indate = indateView.getText().toString();
        if ("2".equals(cardType)) {
            if (TextUtils.isEmpty(cvv2) || TextUtils.isEmpty(indate)) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(cardNumberInput.getText().toString().trim())) {

            if ("0".equals(idType)) {
                IdCardValidator validator = new IdCardValidator();
                if (!validator.isValid(cardNumberInput.getText().toString().trim())) {
                    return false;
                }
            }

            // personalInfoView is non-null here because the same flag decided whether loadExtras
            // bound it.
            if (isElGuaranteeOrOversea() && !personalInfoView.isComplete()) {
                return false;
            }
            return agreeCheckBox.isChecked();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The abandon event is tracked on every back press, whether or not the discard dialog
        // follows.
        TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"","jf_back_aban_add");
        // Any entered value brings up the confirmation; a form with nothing entered closes at
        // once.
        if (hasUnsavedInput()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    private boolean hasUnsavedInput() {
        final String cvv2 = cvv2Input.getText().toString().trim();
        final String indate = indateView.getText().toString();
        final String cardNo = cardNumberInput.getText().toString();
        // 个人信息区域只在担保或境外卡支付时才初始化
        final String country = personalInfoView == null ? null : personalInfoView.getIssuingCardCountry();
        final String billArea = personalInfoView == null ? null : personalInfoView.getBillArea();
        final String zipCode = personalInfoView == null ? null : personalInfoView.getZipCode();
        final String billAddress = personalInfoView == null ? null : personalInfoView.getBillAddress();
        // The name inputs are not checked here, only the ID, the credit fields and the four
        // address values.
        return !TextUtils.isEmpty(cvv2) || !TextUtils.isEmpty(indate) || !TextUtils.isEmpty(cardNo)
                || !TextUtils.isEmpty(country) || !TextUtils.isEmpty(billArea) || !TextUtils.isEmpty(zipCode)
                || !TextUtils.isEmpty(billAddress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after the superclass teardown, so the bus keeps no reference to the
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers posted OrderInfo objects here; code 0 closes this screen and other codes
     * leave it open.
     */
    public void onEvent(OrderInfo order) {
        if (order.code == 0) {
            finish();
        }
    }

    /**
     * Colours all of origin with originColor, then targets with highlightColor. Each search
     * restarts at the previous start plus the target length: origin "fee fee" with target "fee"
     * finds index 0, then finds 4 searching from 3, then finds none from 6, giving spans [0,3) and
     * [4,7).
     */
    private static SpannableStringBuilder highlightText(Context context, String origin,
                                                        ArrayList<String> targets,
                                                        int originColor, int highlightColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(origin);
        // With no targets even the base colour span is skipped, so the text keeps the view's
        // default colour.
        if (targets == null || targets.isEmpty()) return builder;
        ForegroundColorSpan originSpan = new ForegroundColorSpan(context.getResources().getColor(originColor));
        builder.setSpan(originSpan, 0, origin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Resources resources = context.getResources();
        for (int i = 0; i < targets.size(); i++) {
            String target = targets.get(i);
            int lenght = target.length();
            int start = 0;
            while (origin.indexOf(target, start) != -1) {
                int index = origin.indexOf(target, start);
                ForegroundColorSpan targetSpan = new ForegroundColorSpan(resources.getColor(highlightColor));
                builder.setSpan(targetSpan, index, index + lenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += lenght;
            }
        }
        return builder;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The lifecycle overrides below wrap each superclass call in the instrumentation agent's
        // begin and end hooks; keep the super call between them.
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
}
