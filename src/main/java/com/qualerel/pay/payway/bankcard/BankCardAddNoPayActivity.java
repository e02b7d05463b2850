/*
 * Collects a bank card number, and for accounts not marked verified also a holder name and ID
 * number. It then asks the payment gateway whether the card can be bound, and opens
 * BankCardWriteInfoPayActivity in its pay, add-card, ID-auth or guarantee variant. Intent extras
 * read at startup set the entry mode in authEntry, and they decide which fields show, which tip
 * text appears and whether the amount is displayed. The same fields later choose which gateway
 * call runs on Next and which screen follows. Every edit re-runs isNextEnabled through a shared
 * watcher, and idType, which an ID-type lookup may set, drives both the ID length filter and the
 * enable rule. The screen registers on EventBus in initData and closes when an OrderInfo with code
 * 0 arrives.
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
import android.view.View;
import android.view.View.OnClickListener;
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
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.device.ClearButtonBinder;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.ToastUtil;
import com.qualerel.pay.entity.BankCardIdInfo;
import com.qualerel.pay.entity2.Empty;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.BankCardCanBindReqBody;
import com.qualerel.pay.entity.reqBody.GetELongRateReqBody;
import com.qualerel.pay.entity.resBody.BankCardCanBindResBody;
import com.qualerel.pay.entity.resBody.BankCardGetIdListResBody;
import com.qualerel.pay.entity.resBody.GetELongRateResBody;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.CollectionUtils;
import com.qualerel.utils.validate.IdCardValidator;
import com.qualerel.utils.string.BinaryFlagUtils;
import com.qualerel.utils.string.style.ColoredTextBuilder;
import com.qualerel.widget.dialog.MessageDialogFactory;
import com.qualerel.widget.edittext.AutoClearEditText;
import com.qualerel.widget.edittext.DivisionEditText;

import java.util.ArrayList;

/**
 * Most String fields hold intent flags as text such as "0" or "1" and are compared with
 * TextUtils.equals. A missing extra therefore leaves a field null, and every equality check on it
 * is false. Of the intent-backed flags, only isVerify is rewritten after startup.
 */
@NBSInstrumented
public class BankCardAddNoPayActivity extends BasePayActivity {

    private Button nextButton;
    private String authId;
    private String authName;
    /**
     * Entry mode from the "auth_entry" extra. The values checked are "pay", "addCard",
     * "authIDCard", "authSuccess" and "elGuaranteeOrOverseaCard". Any other value, including null,
     * takes the add-card path in checkCanBind.
     */
    private String authEntry;
    private String authIdNoHide;
    private String projectTag;
    /**
     * A value of "1" means the card number alone enables Next. The add-other-card dialog resets it
     * to "0", so the holder and ID become required and checkCanBind validates the ID.
     */
    private String isVerify;
    private String isVerifyFour;
    private String authIdType;
    /**
     * Forwarded to startForPay. It changes to "0" only when the user picks the
     * add-someone-else's-card button in the holder dialog.
     */
    private String holderFlag="1";//默认为1，否时，为0
    /**
     * Selected ID type. The default "0" caps the ID field at 18 characters and needs at least 15
     * before Next; any other value only needs a non-empty ID. Only a one-entry list from
     * loadIdTypeList replaces it.
     */
    private String idType = "0";
    /**
     * Read from the "danBaoOrWaiKa" extra. It picks the oversea tip text, shows the amount when it
     * is "0", is sent as danBaoOrWaiKa in the rate query, and is passed on to the supported-bank
     * list.
     */
    private String isOverseaCard;

    /**
     * Stays null until loadIdTypeList gets a body. refreshIdTypeState requests the list while it
     * is empty.
     */
    private ArrayList<BankCardIdInfo> idTypeList;
    private PaymentReq paymentReq;
    private String canCashBack;
    private String requestDelay;
    private String isNoPwd;
    private String cardLimit;
    private TextView cardTipsText;
    private ImageView tipsIcon;
    private TextView payMoneyText;
    private TextView cardHolderText;
    private TextView idCardTypeText;
    private DivisionEditText cardNoEdit;
    private TextView skipText;
    private AutoClearEditText cardHolderEdit;
    private AutoClearEditText idCardNumberEdit;
    /**
     * Last can-bind response body. trackNextStep reads it, so it must be assigned before that
     * call.
     */
    private BankCardCanBindResBody canBindResBody;
    private LinearLayout cardIdLayout;
    private LinearLayout payAmountLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.paylib_bank_card_add_no;
    }

    /**
     * Binds views, then sets the layout from intent flags in several separate passes. Later passes
     * overwrite tip text and visibility set by earlier ones, so their order matters. Example: a
     * verified account entering from "pay" first gets the read-only holder with the ID row hidden,
     * then the tips icon with its dialog, then the own-card tip text, and finally the visible
     * amount.
     */
    @Override
    protected void initViews() {

        //get parameters first for judging upon
        readIntentExtras();

        createContentView();

        cardTipsText = (TextView) findViewById(R.id.tv_card_tips);
        tipsIcon = (ImageView) findViewById(R.id.iv_tips);
        cardHolderText = (TextView) findViewById(R.id.card_holder);
        idCardTypeText = (TextView) findViewById(R.id.id_card_type);
        skipText = (TextView) findViewById(R.id.tv_skip_view);

		/*
         * 银行卡设置监听
		 */
        cardNoEdit = (DivisionEditText) findViewById(R.id.card_no);
        // All three inputs share ButtonEnableWatcher, so editing any one of them recomputes the
        // Next state from all of them.
        cardNoEdit.addTextChangedListener(new ButtonEnableWatcher(cardNoEdit));
        cardIdLayout = (LinearLayout) findViewById(R.id.ll_card_id);//持卡人和身份证
        cardHolderEdit = (AutoClearEditText) findViewById(R.id.et_card_holder);
        cardHolderEdit.addTextChangedListener(new ButtonEnableWatcher(cardHolderEdit));

        /*身份证输入，要监听输入*/
        idCardNumberEdit = (AutoClearEditText) findViewById(R.id.id_card_number);
        idCardNumberEdit.addTextChangedListener(new ButtonEnableWatcher(idCardNumberEdit));
        cardHolderEdit.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        idCardNumberEdit.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);

        payAmountLayout = (LinearLayout) findViewById(R.id.ll_pay_amount);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);

        nextButton = (Button) findViewById(R.id.next);
        // Starts disabled; only updateInputState and the watchers enable it.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // The card number comes from getResult() and is trimmed, while the ID text is
                // passed on exactly as typed.
                String cardNo = cardNoEdit.getResult().trim();
                String cardId = idCardNumberEdit.getText().toString();

                // The guarantee-or-oversea entry skips the can-bind check and goes straight to the
                // rate query. Every other entry goes through checkCanBind.
                if (isGuaranteeMode()) {
                    queryElongRate(cardNo);
                } else {
                    checkCanBind(cardNo, cardId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ImageView clearButon = (ImageView) findViewById(R.id.edit_clear);
        ClearButtonBinder.bindClearButton(cardNoEdit,clearButon);
        cardNoEdit.requestFocus();
        showKeyboardDelayed();

        //根据不同类型与是否实名，展示页面
        if (TextUtils.equals(isVerify, "1")&&TextUtils.equals(authIdType, "1")) {//已实名
            cardHolderText.setText(authName);
            cardHolderText.setVisibility(View.VISIBLE);
            cardHolderEdit.setVisibility(View.GONE);
            cardIdLayout.setVisibility(View.GONE);
        }else{//未实名
            cardHolderEdit.setVisibility(View.VISIBLE);
            cardHolderText.setVisibility(View.GONE);
            cardIdLayout.setVisibility(View.VISIBLE);
            tipsIcon.setVisibility(View.GONE);
        }

        //增加持卡人icon和弹框，仅限于支付情况
        if (TextUtils.equals("pay",authEntry)&&TextUtils.equals(isVerify, "1")&&TextUtils.equals(authIdType, "1")) {
            tipsIcon.setVisibility(View.VISIBLE);
            tipsIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_2467","持卡人icon");
                    /*提示持卡人实名信息*/
                    BankCardConfirmDialog confirmDialog=new BankCardConfirmDialog(hostActivity);
                    confirmDialog.setContent("持卡人说明",  "您的账号已实名，为确保资金安全，请只绑定本人银行卡。","知道了","添加他人银行卡",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_2467", TrackManager.joinParams(new String[]{"持卡人弹框","知道了"}));
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            },
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {//页面改变 //清空当前卡号 //持卡人为0
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_2467", TrackManager.joinParams(new String[]{"持卡人弹框","添加他人银行卡"}));
                                    // Clearing the number fires the watcher while isVerify is
                                    // still "1", so Next is disabled because the number is empty.
                                    // The flags set below then make the holder and ID required for
                                    // the next evaluation.
                                    cardNoEdit.setText("");
                                    cardHolderEdit.setVisibility(View.VISIBLE);
                                    cardHolderText.setVisibility(View.GONE);
                                    cardIdLayout.setVisibility(View.VISIBLE);
                                    tipsIcon.setVisibility(View.GONE);

                                    // With isVerify now "0", isNextEnabled needs holder and ID,
                                    // and checkCanBind runs IdCardValidator before calling the
                                    // gateway.
                                    isVerify = "0";
                                    holderFlag = "0";

                                    cardTipsText.setText(new ColoredTextBuilder("*请输入他人银行卡",  "*")
                                            .setColor(getResources().getColor(R.color.main_orange))
                                            .build());
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                    confirmDialog.show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else{
            tipsIcon.setVisibility(View.GONE);
        }

        // This debit-card prompt matches checkCanBind, which lets these entries continue only when
        // the gateway reports cardType "1".
        if (TextUtils.equals("authIDCard", authEntry)||TextUtils.equals("authSuccess", authEntry)) {//要求储蓄卡


            cardTipsText.setText(new ColoredTextBuilder("*请输入储蓄卡银行卡号",  "*")
                    .setColor(getResources().getColor(R.color.main_orange)).build());
            cardNoEdit.setHint("请输入储蓄卡银行卡号");
        }

        // These entries never overlap the ID-auth ones, so at most one of the two tip assignments
        // runs at startup. The oversea wording is used when BinaryFlagUtils.isOne accepts
        // isOverseaCard.
        if (TextUtils.equals("addCard", authEntry)||TextUtils.equals("pay", authEntry)||isGuaranteeMode()) {
            String tipText=BinaryFlagUtils.isOne(isOverseaCard) ? "*请输入境外银行卡号" : "*请输入账户本人的银行卡";
            cardTipsText.setText(new ColoredTextBuilder(tipText,"*")
                    .setColor(getResources().getColor(R.color.main_orange))
                    .build());
        }

        // The amount shows on the pay entry or when isOverseaCard is exactly "0".
        // paymentReq.totalAmount is read here, so paymentReq must be present in either case.
        if ((TextUtils.equals(authEntry,"pay"))||TextUtils.equals(isOverseaCard,"0")) {
            payAmountLayout.setVisibility(View.VISIBLE);
            payMoneyText.setText(String.format("%s%s",getResources().getString(R.string.label_rmb),paymentReq.totalAmount));
        }

    }

    /**
     * Titles the collapsing toolbar, sends its navigation click to onBackPressed, and makes the
     * app bar background more opaque as it collapses.
     */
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

        final AppBarLayout appBar = (AppBarLayout) findViewById(R.id.paylib_app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded down to minus the total scroll range
                // when fully collapsed, so alpha goes from 0 to 255. Example: an offset of -100
                // with a range of 200 gives 0.5 × 255, cast to 127, a half-opaque white.
                int alpha = (int)(Math.abs(verticalOffset * 1.0f / appBar.getTotalScrollRange()) * 255);
                appBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }
        });

        DelegatingAppFacade.getInstance().bindAppBar(this, appBar);
    }

    /* 判断是否可以下一步 */
    private boolean isNextEnabled() {
        // The rule depends on isVerify. For "1", a non-empty card number is enough. Otherwise
        // holder, ID and card number must all be present, and with idType "0" the trimmed ID needs
        // at least 15 characters: 14 keeps Next off while 15 turns it on. A null isVerify takes
        // this stricter branch.
        String cardId = idCardNumberEdit.getText().toString().trim();
        String cardNo = cardNoEdit.getResult().trim();
        boolean nextEnabled;
        if(TextUtils.equals("1", isVerify)){//已实名认证，输入卡号，点亮
            nextEnabled = !TextUtils.isEmpty(cardNo);
        }else{//未实名认证
            boolean idCardReady = TextUtils.equals("0", idType) ? (cardId.length() >= 15) : !TextUtils.isEmpty(cardId);
            nextEnabled = (!TextUtils.isEmpty(cardHolderEdit.getText().toString().trim())) && idCardReady && !TextUtils.isEmpty(cardNo);
        }
        return nextEnabled;
    }

    /* 加载证件类型
     */
    private void loadIdTypeList() {
        // Requests the ID types with an Empty body. updateInputState runs after every success,
        // even when the body is null. No failure handler is overridden here, so a failed call
        // leaves idType unchanged.
        sendRequest(
                RequestFactory.create(new GatewayCaller(
                                PayApiAction.JIN_FU_GET_ID_LIST), new Empty(),
                        BankCardGetIdListResBody.class),
                new NetCallbackAdapter() {

                    @Override
                    public void onSuccess(JsonResponse jsonResponse,
                                          RequestInfo requestInfo) {
                        BankCardGetIdListResBody resBody = (BankCardGetIdListResBody) jsonResponse
                                .getPreParseResponseBody();
                        if (resBody != null) {
                            idTypeList = resBody.idTypeList;
                            // Exactly one type is preselected: its name is shown and the field's
                            // compound drawables are cleared. With several types nothing is chosen
                            // and idType keeps its value.
                            if (idTypeList != null && idTypeList.size() == 1) {
                                BankCardIdInfo bankCardId = idTypeList.get(0);
                                idCardTypeText.setText(bankCardId.name);
                                idType = bankCardId.idType;
                                idCardTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                        }
                        updateInputState(0);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bankcard_add_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebinds the action view's text and click handler each time the menu is prepared. A click
        // opens the supported-bank list with authEntry as "isFrom" and the oversea flag.
        TextView bankTextView = (TextView) menu.findItem(R.id.menu_bankcard).getActionView();
        bankTextView.setText("支持的银行");
        bankTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                startActivity(new Intent(hostActivity, BankCardSupportListActivity.class)
                        .putExtra("isFrom", authEntry)
                        .putExtra("isOverseaCard", isOverseaCard));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void initData() {
        // Starts the ID-type flow and registers with EventBus so that onEvent(OrderInfo) can close
        // this screen.
        setTitleText("添加常用银行卡");
        refreshIdTypeState();
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /* 根据是否存在证件类型进行界面更新
     */
    private void refreshIdTypeState() {
        // hasIdTypeList returns true when the list is empty. So the list is requested while none
        // is loaded, and the input state is applied directly once one is.
        if (hasIdTypeList()) {
            loadIdTypeList();
        } else {
            updateInputState(0);
        }
    }

    private void updateInputState(int pos) {
        // Applies the length rule for the current idType, 18 for "0" and no limit otherwise, and
        // then recomputes Next.
        if("0".equals(idType)){
            setMaxLength(idCardNumberEdit, 18);
        } else {
            setMaxLength(idCardNumberEdit, -1);
        }
        nextButton.setEnabled(this.isNextEnabled());
    }

    /**
     * 动态设置输入框最大长度，小于0时不限制
     */
    private void setMaxLength(EditText editText, int maxLength) {
        // Replaces the field's whole filter array, so any filter set on it elsewhere is dropped. A
        // negative length installs an empty array, which removes the limit.
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[] { });
        }
    }

    private boolean hasIdTypeList() {
        // True when CollectionUtils.isEmpty reports the list empty, which includes the initial
        // null.
        return CollectionUtils.isEmpty(idTypeList);
    }

    private void readIntentExtras() {
        // With no extras, every intent-backed field stays null and each flag check falls to its
        // default branch. holderFlag and idType keep their initializers.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        authName = bundle.getString("auth_name");
        authId = bundle.getString("auth_id");
        authEntry = bundle.getString("auth_entry");
        authIdNoHide = bundle.getString("auth_id_nohide");
        projectTag = bundle.getString("project_tag");
        isVerify = bundle.getString("is_verify");
        authIdType = bundle.getString("auth_id_type");
        paymentReq = (PaymentReq) bundle.getSerializable("payment_req");
        canCashBack = bundle.getString("can_cash_back");
        requestDelay = bundle.getString("request_delay");
        isNoPwd = bundle.getString("is_no_pwd");
        cardLimit = bundle.getString("card_limit");
        isVerifyFour = bundle.getString("is_verify_four");
        isOverseaCard = bundle.getString("danBaoOrWaiKa");
    }

    /* 传递参数
     */
    public static Bundle createArguments(PaymentReq paymentReq,
                                         String canCashBack, String requestDelay, String isNoPwd,
                                         String isVerify, String authName, String authIdNoHide, String useCvv2, String cardLimit, String wumiCreditDate,
                                         String fingerPrint, String isVerifyFour, String authIdType) {
        // Builds extras for the pay entry, with auth_entry fixed to "pay". It sets no auth_id,
        // project_tag or danBaoOrWaiKa, so a screen started with this bundle reads those as null.
        Bundle bundle = new Bundle();
        bundle.putSerializable("payment_req", paymentReq);
        bundle.putString("can_cash_back", canCashBack);
        bundle.putString("request_delay", requestDelay);
        bundle.putString("is_no_pwd", isNoPwd);
        bundle.putString("auth_entry", "pay");
        bundle.putString("auth_name", authName);
        bundle.putString("auth_id_nohide", authIdNoHide);
        bundle.putString("is_verify", isVerify);
        bundle.putString("use_cvv2", useCvv2);
        bundle.putString("card_limit", cardLimit);
        bundle.putString("wumi_credit_date", wumiCreditDate);
        bundle.putString("finger_print", fingerPrint);
        bundle.putString("is_verify_four", isVerifyFour);
        bundle.putString("auth_id_type", authIdType);
        return bundle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this); //与initData成对
    }

    private void showKeyboardDelayed() {
        // The request is posted 100 ms after initViews gives focus to the card field. The null
        // check covers getSystemService returning no manager.
        cardNoEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(cardNoEdit, 0);
                }
            }
        }, 100);
    }

    /* 检查是否可以绑定银行卡
     */
    private void checkCanBind(String strCardNo, String cardId) {
        // Local ID validation runs only when isVerify is exactly "0". A failing ID shows an alert
        // and returns before any request is sent.
        if(TextUtils.equals("0",isVerify)){//未实名
            final IdCardValidator idCardValidator = new IdCardValidator();
            if(!idCardValidator.isValid(cardId)){
                DeviceInfoHelper.showAlertWithResId(hostActivity, "身份证号码填写不正确", R.string.payment_dialog_ok_str);
                return;
            }
        }

        // The card number is encrypted with DeviceInfoHelper before it is sent, and cardLimit is
        // attached only for the pay entry.
        BankCardCanBindReqBody bean = new BankCardCanBindReqBody();
        bean.cardNo = DeviceInfoHelper.encrypt(strCardNo);
        bean.memberId = DelegatingAppFacade.getInstance().getUserId();
        if (TextUtils.equals("pay", authEntry)) {
            bean.cardLimit = cardLimit;
        }

        // Shows a cancelable loading indicator. Results arrive in the adapter's onSuccess,
        // onResponse or onError below.
        sendRequest(RequestFactory.create(
                new GatewayCaller(PayApiAction.JIN_FU_CAN_BIND), bean,
                BankCardCanBindResBody.class), new LoadingConfig.Builder()
                .setCancelable(true).build(), new NetCallbackAdapter() {

            @Override
            public void onSuccess(JsonResponse jsonResponse,
                                  RequestInfo requestInfo) {
                // A null body ends onSuccess with no tracking and no alert.
                canBindResBody = (BankCardCanBindResBody) jsonResponse
                        .getPreParseResponseBody();
                if (canBindResBody != null) {

                    trackNextStep();//track点击下一步

                    // State "3" continues to the info form, "2" means the card is already bound,
                    // and any other state is shown as a failure. For "3", the form variant depends
                    // on authEntry, and unknown entries get the add-card form.
                    if ("3".equals(canBindResBody.state)) {
                        if (TextUtils.equals("authIDCard", authEntry)||TextUtils.equals("authSuccess", authEntry)) {
                            // Only cardType "1" continues for ID-auth entries. Example: a reply
                            // with cardType "2" shows the unsupported-card dialog and stays on
                            // this screen.
                            if (TextUtils.equals(canBindResBody.cardType, "1")) { // 借记卡
                                BankCardWriteInfoPayActivity.startForAuth(hostActivity,
                                        canBindResBody.bankName,
                                        canBindResBody.cardNo,
                                        canBindResBody.cardType,
                                        authName,
                                        authId,
                                        authIdNoHide,
                                        authEntry,
                                        projectTag,
                                        "1");
                            } else {
                                MessageDialogFactory.createWithLeftButton(hostActivity,
                                        "暂不支持信用卡或该银行卡种，请点击查看支持的银行。",
                                        "知道了").show();
                            }
                        } else if (TextUtils.equals("pay", authEntry)) {
                            // cardType "2" is tracked as credit and any other value as a savings
                            // card.
                            String cardTypeTrack = TextUtils.equals(canBindResBody.cardType,"2")?"信用卡":"储蓄卡";
                            String isRealName = TextUtils.equals(isVerify,"1")?"已实名":"未实名";
                            TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_2468",TrackManager.joinParams(new String[]{"进入",cardTypeTrack,isRealName}));

                            // Holder name and ID are read from the inputs whether or not they are
                            // visible, together with holderFlag.
                            BankCardWriteInfoPayActivity.startForPay(hostActivity,
                                    canBindResBody.bankName,
                                    canBindResBody.cardNo,
                                    canBindResBody.cardType,
                                    paymentReq,
                                    canCashBack,
                                    requestDelay,
                                    isNoPwd,
                                    isVerify,
                                    authIdNoHide,
                                    authName,
                                    isVerifyFour,
                                    holderFlag,
                                    authIdType,
                                    cardHolderEdit.getText().toString(),
                                    idCardNumberEdit.getText().toString().trim(),
                                    canBindResBody.icon
                            );
                        }else{
                            String cardTypeTrack = TextUtils.equals(canBindResBody.cardType,"2")?"信用卡":"储蓄卡";
                            // This path logs verification as S1 or S0 and isVerifyFour as Y1 or
                            // Y0.
                            String isRealName = TextUtils.equals(isVerify,"1")?"S1":"S0";
                            String isRealNameFour = TextUtils.equals(isVerifyFour,"1")?"Y1":"Y0";
                            TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_2471",TrackManager.joinParams(new String[]{"进入",cardTypeTrack,isRealName,isRealNameFour}));

                            BankCardWriteInfoPayActivity.startForAddCard(hostActivity,
                                    canBindResBody.bankName,
                                    canBindResBody.cardNo,
                                    canBindResBody.cardType,
                                    isVerify,
                                    authIdNoHide,
                                    authName,
                                    isVerifyFour,
                                    authIdType);
                        }
                    } else if ("2".equals(canBindResBody.state)) {
                        // Only the pay entry offers a choice for an already-bound card. Confirming
                        // finishes this screen and cancelling leaves it open. Other entries just
                        // show stateDesc.
                        if (TextUtils.equals("pay", authEntry)) {
                            MessageDialogFactory.createWithTwoButtons(hostActivity, "您的卡已绑定，请在收银台直接选择该卡支付，是否使用该卡支付？", "确定", "取消",
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_2467", TrackManager.joinParams(new String[]{"重复绑卡弹框","确认"}));
                                            finish();
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    },
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_2467", TrackManager.joinParams(new String[]{"重复绑卡弹框","取消"}));
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    }).show();
                        } else {
                            DeviceInfoHelper.showAlertWithResId(hostActivity,
                                    canBindResBody.stateDesc,
                                    R.string.payment_dialog_ok_str);
                        }
                    } else {
                        // The failure is tracked as the activity's simple class name joined to
                        // stateDesc with an underscore.
                        TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_1270",hostActivity.getClass().getSimpleName()+"_"+canBindResBody.stateDesc);

                        // ID-auth entries show fixed unsupported-card text instead of the
                        // gateway's stateDesc.
                        if (TextUtils.equals("authIDCard", authEntry)||TextUtils.equals("authSuccess", authEntry)) {

                            MessageDialogFactory.createWithLeftButton(hostActivity,
                                    "暂不支持信用卡或该银行卡种，请点击查看支持的银行。",
                                    "知道了").show();

                        }else{
                            DeviceInfoHelper.showAlertWithResId(hostActivity,
                                    canBindResBody.stateDesc,
                                    R.string.payment_dialog_ok_str);
                        }
                    }
                }
            }

            @Override
            public void onResponse(JsonResponse jsonResponse,
                                   RequestInfo requestInfo) {
                // Tracks and shows the gateway's response description under the same a_1270 event
                // used for failing states.
                TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_1270",hostActivity.getClass().getSimpleName()+"_"+jsonResponse.getRspDesc());

                DeviceInfoHelper.showAlertWithResId(hostActivity,
                        jsonResponse.getRspDesc(),
                        R.string.payment_dialog_ok_str);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                // Errors are shown but not tracked.
                DeviceInfoHelper.showAlertWithResId(hostActivity,
                        errorInfo.getDesc(),
                        R.string.payment_dialog_ok_str);
            }

        });
    }

    /*根据不同类型，统计下一步
             */
    private void trackNextStep() {

        // Runs for every non-null can-bind body before its state is acted on. pay logs state "2"
        // as old or new, addCard logs it as 1 or 0, and other entries log nothing.
        if (TextUtils.equals("pay", authEntry)) {  //收银台

            String isOldUser = TextUtils.equals(canBindResBody.state, "2")?"旧":"新";

            TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_2467",TrackManager.joinParams(new String[]{"下一步",isOldUser}));

        } else if (TextUtils.equals("addCard", authEntry)) {   //添加银行卡

            String isOldUser = TextUtils.equals(canBindResBody.state, "2")?"1":"0";

            TrackManager.getInstance(hostActivity).trackEvent(hostActivity,"a_2470",TrackManager.joinParams(new String[]{"下一步",isOldUser}));
        }
    }


    /* event Bus
             */
    public void onEvent(OrderInfo orderInfo) {
        // EventBus calls this for each posted OrderInfo while the screen is registered. Only code
        // 0 closes it; other codes are ignored.
        if (orderInfo.code == 0) {
            finish();
        }
    }

    /* 查询艺龙费率
             */
    private void queryElongRate(final String cardNo) {
        // Requires paymentReq, whose payInfo and totalAmount go into the body along with the
        // encrypted card number and the oversea flag.
        GetELongRateReqBody body = new GetELongRateReqBody();
        body.cardNo = DeviceInfoHelper.encrypt(cardNo);
        body.danBaoOrWaiKa = isOverseaCard;
        body.payInfo = paymentReq.payInfo;
        body.totalAmount = paymentReq.totalAmount;

        sendRequest(RequestFactory.create(
                        new GatewayCaller(PayApiAction.E_LONG_RATE), body, GetELongRateResBody.class),
                new LoadingConfig.Builder()
                        .setCancelable(true)
                        .build(),
                new NetCallbackAdapter() {
                    @Override
                    public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                        GetELongRateResBody body = (GetELongRateResBody) response.getPreParseResponseBody();
                        if (body == null) {
                            return;
                        }
                        // A valid flag accepted by BinaryFlagUtils.isOne opens the form; otherwise
                        // the body's message is toasted. A null body returns with no feedback.
                        if (BinaryFlagUtils.isOne(body.valid)) {
                            // Inverts the gateway code into this form's codes: "2" becomes "1",
                            // and any other value, including null, becomes "2".
                            String cardType = TextUtils.equals(body.cardType, "2") ? "1" : "2";
                            // Only outCard values that BinaryFlagUtils reports as zero or one open
                            // the form. Any other value ends the success path with no screen and
                            // no message.
                            if (BinaryFlagUtils.isZero(body.outCard) || BinaryFlagUtils.isOne(body.outCard)) {//展示
                                // Passes the card number as typed here, not the encrypted value
                                // sent in the query.
                                BankCardWriteInfoPayActivity.startForElPay(hostActivity,
                                        body.category,
                                        cardNo,
                                        cardType,
                                        body.productId,
                                        body.idType,
                                        body.protocolUrl,
                                        body.outCard,
                                        body.serviceAmt,
                                        body.noticeText,
                                        paymentReq,
                                        cardHolderEdit.getText().toString(),
                                        idCardNumberEdit.getText().toString().trim());
                            }
                        } else {
                            ToastUtil.show(body.message, hostActivity);
                        }
                    }

                    @Override
                    public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                        // Failures on this path are toasted, whereas checkCanBind shows them as
                        // alert dialogs.
                        ToastUtil.show(response.getRspDesc(), hostActivity);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                        ToastUtil.show(errorInfo.getDesc(), hostActivity);
                    }
                });
    }

    private boolean isGuaranteeMode() {
        // Uses TextUtils.equals, so a null authEntry is not guarantee mode.
        return TextUtils.equals(authEntry, "elGuaranteeOrOverseaCard");
    }

    /**
     * Recomputes Next after each change to any watched field. The before and during hooks do
     * nothing.
     */
    private class ButtonEnableWatcher implements TextWatcher {
        private TextView textView;

        public ButtonEnableWatcher(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void afterTextChanged(Editable s) {
            nextButton.setEnabled(isNextEnabled());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }


    /**
     * From here to the end, each lifecycle override brackets its super call with NBS tracing and
     * state hooks and adds no screen logic.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
