/*
 * Renders the cashier's list of payment methods inside a host BasePayPlatformActivity and starts
 * the payment for whichever method the user picks. setData stores the PaymentReq and starts a
 * pay-list request. When the response asks for it and a member id is present, a second request
 * fetches bound bank cards before anything is drawn. Rendering splits the methods into the bank
 * card view, primary rows (display "1") and rows shown only after tapping "more", with a host
 * permission list able to hide marks. Selection lives in selectedPayItem or in bankCardView.
 * submitPay either asks the host to check the price or calls dispatchSelectedPay, which picks the
 * pay way by pay mark, with the bank card taking precedence.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.PayErrorReporter;
import com.qualerel.pay.entity.BankCardNew;
import com.qualerel.pay.entity.PaymentInfo;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.BankCardBindListReqBody;
import com.qualerel.pay.entity.reqBody.GetPayListReq;
import com.qualerel.pay.entity.resBody.AuthRealNameResBody;
import com.qualerel.pay.entity.resBody.BankCardBindListResBody;
import com.qualerel.pay.entity.resBody.GetPayListResponse;
import com.qualerel.pay.entity.resBody.TTBCouponResBody;
import com.qualerel.pay.entity.resBody.TTBCouponResBody.TTBCouponInfo;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.payway.AgentPay;
import com.qualerel.pay.payway.AliPay;
import com.qualerel.pay.payway.AliUnionPayWay;
import com.qualerel.pay.payway.BaiTiaoPayWay;
import com.qualerel.pay.payway.CcbPayWay;
import com.qualerel.pay.payway.PayWap;
import com.qualerel.pay.payway.QqPayWay;
import com.qualerel.pay.payway.TongTongPayController;
import com.qualerel.pay.payway.TravelCardPayer;
import com.qualerel.pay.payway.WeChatPayHelper;
import com.qualerel.pay.payway.WeixinPayWay;
import com.qualerel.pay.payway.bankcard.BankCardAddNoPayActivity;
import com.qualerel.pay.payway.bankcard.BankCardNoSecretPay;
import com.qualerel.pay.payway.bankcard.BankCardPayer;
import com.qualerel.pay.payway.bankcard.BankCardView;
import com.qualerel.pay.payway.bankcard.BankCreditCardVerifyActivity;
import com.qualerel.pay.payway.bankcard.ELBankCardAddNoPayActivity;
import com.qualerel.pay.payway.bankcard.GuaranteeBankCardAddNoPayActivity;
import com.qualerel.pay.preference.PaymentPreferences;
import com.qualerel.track.TrackManager;
import com.ly.fn.ins.android.utils.urlroute.RouteRegistry;
import com.qualerel.utils.ui.ToastUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public class PaymentShowView extends RelativeLayout {
    /**
     * Request shared with every pay way. Coupon choices and setNPrice write into it, so later
     * payments see those edits.
     */
    private PaymentReq paymentReq;
    /**
     * Last pay-list response. It is null before the first success and after resetState. Most
     * render and pay paths read it without a null check.
     */
    private GetPayListResponse payListResponse;
    private BasePayPlatformActivity activity;
    private LoadErrorLayout errorLayout;
    private LinearLayout contentLayout;
    private RelativeLayout loadingBar;
    private RelativeLayout payButtonLayout;
    private TextView bottomTipsText;
    private TextView payDescText;
    private LinearLayout payWayLayout;
    private LinearLayout tipContainer;
    private TextView tipMsgText;
    private LinearLayout morePayWayLayout;
    private TextView payPriceText;
    /**
     * Bank card status taken from bankCardView during renderPayWays. While true, no primary row is
     * auto-selected as the default. It is only refreshed when the list contains "jfcard", and
     * resetState does not clear it.
     */
    private boolean bankCardStatus = false;
    private BankCardView bankCardView;
    /**
     * Value of "cardLimit" parsed from paymentReq.payInfo. It is sent with both the pay-list and
     * bind-list requests and handed to the bank card screens.
     */
    private String cardLimit;
    /**
     * Set when the user leaves to open the TongTong service. onResumeRefresh consumes it to reload
     * the list once.
     */
    private boolean pendingRefresh = false;
    /**
     * Currently checked method row, or null. It is mutually exclusive with a bank card selection:
     * clearPaySelection resets both before a new one is made.
     */
    private PayItemView selectedPayItem;
    /**
     * Bound-card response. It stays null when the bind-list request is skipped or fails, and is
     * passed to bankCardView as is.
     */
    private BankCardBindListResBody bindListResponse;
    /**
     * Marker view whose on-screen position decides whether the inline pay button or the host's pay
     * button is used (see observeArcherPosition).
     */
    private View archerView;
    /**
     * Ensures the list-loaded tracking event fires once per view instance. reload does not reset
     * it.
     */
    private boolean trackedLoad = false;
    /**
     * Adds the secondary rows under the primary ones, then hides the "more" entry. Because the
     * entry is hidden, the rows cannot be added twice through it.
     */
    View.OnClickListener morePayClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            PaymentShowView.this.renderMorePayItems();
            PaymentShowView.this.morePayWayLayout.setVisibility(GONE);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Handed to bankCardView for its JinFu card entry. It drops any row selection first, so only
     * the card stays checked, and then lets the card view pick its default item.
     */
    private OnClickListener jinFuClickListener = new OnClickListener() {
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            PaymentShowView.this.clearPaySelection();
            PaymentShowView.this.bankCardView.setJinFuCardChecked(true);
            PaymentShowView.this.bankCardView.selectDefaultItem();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private void trackEvent(String eventName) {
        TrackManager.getInstance(this.activity).trackEvent(this.activity, "", eventName);
    }

    /**
     * Delegates with a zero default style so inflation and view lookup run in one place.
     */
    public PaymentShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be a BasePayPlatformActivity, because pay buttons, requests and navigation
     * all go through it. Any other context ends construction with a ClassCastException naming the
     * context.
     */
    public PaymentShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            this.activity = (BasePayPlatformActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must extend BasePayPlatformActivity");
        }
        // Inflates the layout with this view as its parent. initViews can then find the children.
        LayoutInflater.from(this.activity).inflate(R.layout.paylib_show_view, this);
        initViews();
    }

    /**
     * Returns the pay mark of the selected row. It requires a row to be selected; a bank card
     * selection is not reflected here.
     */
    public String getCurrentSelectView() {
        return this.selectedPayItem.getData().payMark;
    }

    /**
     * Caches child views and wires three click paths. "More" expands the list, the inline pay
     * button forwards to the host's onPayBtnClicked, and both error-layout actions re-run
     * loadPayList.
     */
    private void initViews() {
        this.contentLayout = (LinearLayout) findViewById(R.id.content);
        this.tipMsgText = (TextView) findViewById(R.id.tip_msg);
        this.tipContainer = (LinearLayout) findViewById(R.id.tip_container);
        this.payWayLayout = (LinearLayout) findViewById(R.id.pay_way);
        this.morePayWayLayout = (LinearLayout) findViewById(R.id.more_pay_way);
        this.bankCardView = (BankCardView) findViewById(R.id.bank_card_view);
        this.payPriceText = (TextView) findViewById(R.id.tv_pay_price);
        this.payDescText = (TextView) findViewById(R.id.tv_pay_desc);
        this.payButtonLayout = (RelativeLayout) findViewById(R.id.btn_pay_in);
        this.archerView = findViewById(R.id.archer);
        this.bottomTipsText = (TextView) findViewById(R.id.paylib_tips_in);
        this.morePayWayLayout.setOnClickListener(this.morePayClickListener);
        this.payButtonLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PaymentShowView.this.activity.onPayBtnClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.loadingBar = (RelativeLayout) findViewById(R.id.loading_bar);
        LoadErrorLayout errorView = (LoadErrorLayout) findViewById(R.id.rl_err);
        this.errorLayout = errorView;
        // The no-result retry control is hidden up front. Only the error layout's own refresh and
        // retry callbacks are used.
        errorView.hideNoResultRetry();
        this.errorLayout.setErrorClickListener(new LoadErrorLayout.ErrorClickListener() {
            public void onRefresh() {
                PaymentShowView.this.loadPayList();
            }

            public void onRetry() {
                PaymentShowView.this.loadPayList();
            }
        });
    }

    public void setBottomTips(String tips) {
        this.bottomTipsText.setText(tips);
    }

    /**
     * Picks which pay button is shown by checking where the marker view lands after each global
     * layout. The metrics are read once, when the listener is registered.
     */
    private void observeArcherPosition() {
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final float density = dm.density;
        final int screenHeight = dm.heightPixels;
        this.archerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int[] location = new int[2];
                PaymentShowView.this.archerView.getLocationOnScreen(location);
                // The threshold is 70dp above the screen bottom. For example, with density 3.0 and
                // height 2340px it is 2340 − 210 = 2130px. A marker at y=2200 uses the host's
                // button and shows the bottom tips; one at y=1500 shows the inline button and
                // hides the tips.
                if (((float) location[1]) > ((float) screenHeight) - (density * 70.0f)) {
                    PaymentShowView.this.activity.showPayButton();
                    PaymentShowView.this.payButtonLayout.setVisibility(GONE);
                    PaymentShowView.this.bottomTipsText.setVisibility(VISIBLE);
                    return;
                }
                PaymentShowView.this.activity.showErrorMessage();
                PaymentShowView.this.payButtonLayout.setVisibility(VISIBLE);
                PaymentShowView.this.bottomTipsText.setVisibility(GONE);
            }
        });
    }

    /**
     * A null request only clears the stored request, and nothing is loaded. cardLimit is parsed
     * first because requestPayList sends it.
     */
    public void setData(PaymentReq data) {
        this.paymentReq = data;
        if (this.paymentReq != null) {
            parseCardLimit(this.paymentReq.payInfo);
            loadPayList();
        }
    }

    /**
     * If payInfo is not valid JSON, the exception is printed and cardLimit keeps its previous
     * value.
     */
    private void parseCardLimit(String json) {
        try {
            this.cardLimit = NBSJSONObjectInstrumentation.init(json).optString("cardLimit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Full refresh: clears rows and selections, hides the content until the new list renders, and
     * requests again.
     */
    public void reload() {
        resetState();
        this.contentLayout.setVisibility(GONE);
        loadPayList();
    }

    /**
     * removeAllViews also removes any TongTong coupon rows that were added to payWayLayout. The
     * host's pay button is disabled until a new selection is made.
     */
    private void resetState() {
        this.payWayLayout.removeAllViews();
        this.bankCardView.resetCardChecked();
        this.bankCardView.clearSelectedItem();
        this.selectedPayItem = null;
        this.payListResponse = null;
        this.activity.disablePayButton();
    }

    /**
     * Nothing happens beyond a toast when neither a bank card nor a row is selected. Hosts
     * implementing CheckPriceChangeListener get a price check instead of an immediate dispatch.
     */
    public void submitPay() {
        if (this.bankCardView.getBankCardView() == null && this.selectedPayItem == null) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f", this.activity);
        } else if (this.activity instanceof CheckPriceChangeListener) {
            checkPriceChange();
        } else {
            dispatchSelectedPay();
        }
    }

    /**
     * Prefixes the amount with the currency label string resource.
     */
    public void setPrice(String s) {
        if (this.payPriceText != null) {
            this.payPriceText.setText(getResources().getString(R.string.label_rmb) + s);
        }
    }

    /**
     * Replaces the button description with the given text and hides the price text.
     */
    public void setPayButton(String s) {
        if (this.payPriceText != null) {
            this.payDescText.setText(s);
            this.payPriceText.setVisibility(GONE);
        }
    }

    /**
     * Builds the parameters for the host's price check. pay_mark is always set; "jfcard" is used
     * for any bank card selection. bank_name and card_type are added only for a real card, meaning
     * a bank mark other than "jfcard".
     */
    private void checkPriceChange() {
        try {
            HashMap<String, String> params = new HashMap();
            String payMark = "";
            if (this.bankCardView.getBankCardView() != null) {
                BankCardNew card = this.bankCardView.getData();
                if (!TextUtils.equals(card.bankMark, "jfcard")) {
                    params.put("bank_name", card.bankName);
                    params.put("card_type", card.cardTypeInfo);
                }
                payMark = "jfcard";
            } else if (this.selectedPayItem != null) {
                payMark = this.selectedPayItem.getData().payMark;
            }
            params.put("pay_mark", payMark);
            if (this.activity instanceof CheckPriceChangeListener) {
                ((CheckPriceChangeListener) this.activity).checkPrice(params, new PriceCheckCallback() {
                });
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(this.activity.toString() + " must implement CheckPriceChangeListener");
        }
    }

    /**
     * Dispatch is posted to the current thread's looper with a 10ms delay. The selection is read
     * only when the runnable runs. PaySuccessLauncher is reset before each attempt.
     */
    public void dispatchSelectedPay() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                PaySuccessLauncher.reset();
                // A bank card selection wins over any row. A card whose bankMark is "jfcard" opens
                // the add-card flow; any other card pays with the bound card.
                if (PaymentShowView.this.bankCardView.getBankCardView() != null) {
                    TrackManager.getInstance(PaymentShowView.this.activity).trackEvent(PaymentShowView.this.activity, "", TrackManager.joinParams("", PaymentShowView.this.payListResponse.defaultCheckedPayType, "jfcard", PaymentShowView.this.paymentReq.projectTag, PaymentShowView.this.paymentReq.totalAmount, PayErrorReporter.getUserTypeText()));
                    if (TextUtils.equals(PaymentShowView.this.bankCardView.getData().bankMark, "jfcard")) {
                        PaymentShowView.this.openBankCardAddPage();
                    } else {
                        PaymentShowView.this.payBoundCard();
                    }
                } else if (PaymentShowView.this.selectedPayItem != null) {
                    String payType = PaymentShowView.this.selectedPayItem.getData().payMark;
                    TrackManager.getInstance(PaymentShowView.this.activity).trackEvent(PaymentShowView.this.activity, "", TrackManager.joinParams("", PaymentShowView.this.payListResponse.defaultCheckedPayType, payType, PaymentShowView.this.paymentReq.projectTag, PaymentShowView.this.paymentReq.totalAmount, PayErrorReporter.getUserTypeText()));
                    // Marks are compared case-insensitively in this order, and the first match
                    // wins. Any mark not matched falls through to payWap with the row's display
                    // name.
                    if ("alisecure".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.payAliPay();
                    } else if ("alisecureunion".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.payAliUnionPay();
                    } else if ("".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.payWeixin();
                    } else if ("wxunion".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.payWeChat();
                    } else if ("jiudiandanbao".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.openJiuDianDanBao();
                    } else if ("travelcard".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.payTravelCard();
                    } else if ("".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.payTongTong();
                    } else if ("".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.payAgent();
                    } else if ("qq".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.payQq();
                    } else if ("ccbclientpay".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.payCcb();
                    } else if ("baitiao".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.payBaiTiao();
                    } else if ("eldanbao".equalsIgnoreCase(payType) || "elcardpay".equalsIgnoreCase(payType)) {
                        PaymentShowView.this.openNoPayCardAdd(payType);
                    } else {
                        PaymentShowView.this.payWap(PaymentShowView.this.selectedPayItem.getData().payTypeName, payType);
                    }
                }
            }
        }, 10);
    }

    protected void payWeixin() {
        new WeixinPayWay(this.activity).pay(this.paymentReq);
    }

    protected void payWeChat() {
        new WeChatPayHelper(this.activity).payByWeChat(this.paymentReq);
    }

    protected void payAliPay() {
        new AliPay(this.activity).requestAliPay(this.paymentReq);
    }

    protected void payAliUnionPay() {
        new AliUnionPayWay(this.activity).pay(this.paymentReq);
    }

    private void payTongTong() {
        new TongTongPayController(this.activity).pay(this.paymentReq);
        TrackManager.getInstance(this.activity).trackEvent(this.activity, "", TrackManager.joinParams("", "", TextUtils.isEmpty(this.paymentReq.ticketId) ? "" : ""));
    }

    /**
     * The travel card balance from the pay list is given to the payer so its dialog can show it.
     */
    private void payTravelCard() {
        new TravelCardPayer(this.activity, this.payListResponse.travelCardBalance).showPayDialog(this.paymentReq);
    }

    /**
     * Routes to the response's URL only when a balance entry with a non-empty url exists;
     * otherwise the tap does nothing.
     */
    private void openJiuDianDanBao() {
        if (this.payListResponse.jiuDianDanBaoBalance != null && !TextUtils.isEmpty(this.payListResponse.jiuDianDanBaoBalance.url)) {
            RouteRegistry.newRoute(this.payListResponse.jiuDianDanBaoBalance.url).route(this.activity);
        }
    }

    private void payAgent() {
        new AgentPay(this.activity).requestAgentPay(this.paymentReq);
    }

    protected void payQq() {
        new QqPayWay(this.activity).pay(this.paymentReq);
    }

    private void payCcb() {
        new CcbPayWay(this.activity).pay(this.paymentReq);
    }

    private void payBaiTiao() {
        new BaiTiaoPayWay(this.activity).pay(this.paymentReq);
    }

    /**
     * "eldanbao" opens the guarantee screen with argument "0"; every other mark reaching here
     * opens the EL screen with "1".
     */
    private void openNoPayCardAdd(String payType) {
        Intent intent;
        Bundle bundle;
        if (TextUtils.equals("eldanbao", payType)) {
            bundle = GuaranteeBankCardAddNoPayActivity.createArguments(this.paymentReq, "0");
            intent = new Intent(this.activity, GuaranteeBankCardAddNoPayActivity.class);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            return;
        }
        bundle = ELBankCardAddNoPayActivity.buildArguments(this.paymentReq, "1");
        intent = new Intent(this.activity, ELBankCardAddNoPayActivity.class);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }

    /**
     * The literal 1 is passed through to PayWap.start unchanged.
     */
    protected void payWap(String payName, String payMark) {
        PayWap.start(this.activity, this.paymentReq, payName, payMark, 1);
    }

    /**
     * Chooses among three bound-card payment paths using the pay-list flags. Nothing starts when
     * payListResponse is null.
     */
    private void payBoundCard() {
        String cardNo = this.bankCardView.getData().cardNo;
        // Keeps only the last four characters of the card number; for example, a 16-character
        // number ending "4321" becomes "4321". The number must have at least four characters.
        cardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
        String cardType = this.bankCardView.getData().cardTypeInfo;
        if (this.payListResponse != null) {
            // isWuMi "1" takes the no-password path. Otherwise a credit card (cardTypeInfo "2")
            // with useCvv2 "1" goes to the CVV verify screen, and everything else uses
            // BankCardPayer. All three paths pass the jfCardBalance cash-back values.
            if (TextUtils.equals(this.payListResponse.isWuMi, "1")) {
                new BankCardNoSecretPay(this.activity).payWithCard(this.paymentReq, this.bankCardView.getData().bindCradCode, this.bankCardView.getData().mobile, cardNo, this.payListResponse.isShowWuMiValidDate, cardType, this.payListResponse.androidFingerPrintFlag, this.payListResponse.jfCardBalance.canLifan, this.payListResponse.jfCardBalance.waitMiSecound);
            } else if (TextUtils.equals("1", this.payListResponse.useCvv2) && TextUtils.equals("2", cardType)) {
                Intent intent = new Intent(this.activity, BankCreditCardVerifyActivity.class);
                intent.putExtras(BankCreditCardVerifyActivity.buildArguments(this.paymentReq, cardNo, this.bankCardView.getData().bindCradCode, this.bankCardView.getData().mobile, this.payListResponse.jfCardBalance.canLifan, this.payListResponse.jfCardBalance.waitMiSecound));
                this.activity.startActivity(intent);
            } else {
                BankCardPayer payer = new BankCardPayer(this.activity);
                payer.setCashBackOptions(this.payListResponse.jfCardBalance.canLifan, this.payListResponse.jfCardBalance.waitMiSecound);
                payer.startPay(this.paymentReq, this.bankCardView.getData().bindCradCode, this.bankCardView.getData().mobile, cardNo, "");
            }
        }
    }

    /**
     * Common entry for the first load, reload and error retry: clears the error state and shows
     * the spinner before the request.
     */
    private void loadPayList() {
        this.errorLayout.hideAll();
        this.loadingBar.setVisibility(VISIBLE);
        requestPayList();
    }

    /**
     * Copies order fields from paymentReq into the pay-list request and adds the last pay way
     * stored in preferences, which may be null. Callbacks run the two-stage load that ends in
     * renderPayWays.
     */
    private void requestPayList() {
        GetPayListReq getPayListReq = new GetPayListReq();
        getPayListReq.memberId = this.paymentReq.memberId;
        getPayListReq.mobile = this.paymentReq.mobile;
        getPayListReq.orderId = this.paymentReq.orderId;
        getPayListReq.batchOrderId = this.paymentReq.batchOrderId;
        getPayListReq.projectTag = this.paymentReq.projectTag;
        getPayListReq.totalAmount = this.paymentReq.totalAmount;
        getPayListReq.payInfo = this.paymentReq.payInfo;
        getPayListReq.destination = this.paymentReq.destination;
        getPayListReq.origin = this.paymentReq.origin;
        getPayListReq.travelBeginDate = this.paymentReq.travelBeginDate;
        getPayListReq.travelEndDate = this.paymentReq.travelEndDate;
        getPayListReq.names = this.paymentReq.names;
        getPayListReq.orderSerialId = this.paymentReq.orderSerialId;
        getPayListReq.lastPayType = PaymentPreferences.getPaymentPrefs().getString("pay_last_pay_way", null);
        getPayListReq.selectNum = this.paymentReq.selectNum;
        getPayListReq.goodsId = this.paymentReq.goodsId;
        getPayListReq.cardLimit = this.cardLimit;
        getPayListReq.extendOrderType = this.paymentReq.extendOrderType;
        getPayListReq.orderMemberId = this.paymentReq.orderMemberId;
        NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.GETPAYNOTICE), getPayListReq, GetPayListResponse.class);
        this.activity.sendRequest(request, new NetCallbackAdapter() {
            // A network error shows the error layout with its info and hides the spinner; the
            // content stays hidden.
            public void onError(ErrorInfo errorInfo, RequestInfo reqInfo) {
                PaymentShowView.this.errorLayout.showError(errorInfo, null);
                PaymentShowView.this.loadingBar.setVisibility(GONE);
            }

            // The onResponse path shows the error layout without error info and hides the spinner.
            public void onResponse(JsonResponse response, RequestInfo reqInfo) {
                PaymentShowView.this.errorLayout.showError(null, null);
                PaymentShowView.this.loadingBar.setVisibility(GONE);
            }

            public void onSuccess(JsonResponse response, RequestInfo reqInfo) {
                PaymentShowView.this.payListResponse = (GetPayListResponse) response.getPreParseResponseBody();
                if (PaymentShowView.this.payListResponse != null) {
                    // Copies the fingerprint flag into the shared request so later pay ways read
                    // it from there.
                    PaymentShowView.this.paymentReq.fingerPrintSwitch = PaymentShowView.this.payListResponse.androidFingerPrintFlag;
                    if ("1".equals(PaymentShowView.this.payListResponse.isShowNotice)) {
                        PaymentShowView.this.tipContainer.setVisibility(VISIBLE);
                        PaymentShowView.this.tipMsgText.setText(PaymentShowView.this.payListResponse.isShowNoticeText);
                    } else {
                        PaymentShowView.this.tipContainer.setVisibility(GONE);
                    }
                    // The bind list is needed only when isShowll is "0" and a member id exists. In
                    // that case rendering waits for requestBindList, which shows the content in
                    // all three of its callbacks.
                    if ("0".equals(PaymentShowView.this.payListResponse.isShowll) && !TextUtils.isEmpty(PaymentShowView.this.paymentReq.memberId)) {
                        PaymentShowView.this.requestBindList();
                        return;
                    }
                    PaymentShowView.this.contentLayout.setVisibility(VISIBLE);
                    PaymentShowView.this.loadingBar.setVisibility(GONE);
                    PaymentShowView.this.renderPayWays();
                }
            }
        });
    }

    /**
     * Fetches bound cards for the bank card view. Success, onResponse and error all render the
     * list, so a failed bind list still shows the other methods; bindListResponse is then whatever
     * it held before.
     */
    private void requestBindList() {
        BankCardBindListReqBody reqBody = new BankCardBindListReqBody();
        reqBody.memberId = this.paymentReq.memberId;
        reqBody.cardLimit = this.cardLimit;
        reqBody.payInfo = this.paymentReq.payInfo;
        reqBody.projectTag = this.paymentReq.projectTag;
        reqBody.orderSerialId = this.paymentReq.orderSerialId;
        reqBody.orderAmount = this.paymentReq.totalAmount;
        reqBody.isReturnActionInfo = "1";
        NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.JIN_FU_BIND_LIST), reqBody, BankCardBindListResBody.class);
        this.activity.sendRequest(request, new NetCallbackAdapter() {
            public void onSuccess(JsonResponse response, RequestInfo reqInfo) {
                PaymentShowView.this.bindListResponse = (BankCardBindListResBody) response.getPreParseResponseBody();
                PaymentShowView.this.contentLayout.setVisibility(VISIBLE);
                PaymentShowView.this.loadingBar.setVisibility(GONE);
                PaymentShowView.this.renderPayWays();
            }

            public void onResponse(JsonResponse response, RequestInfo req) {
                PaymentShowView.this.contentLayout.setVisibility(VISIBLE);
                PaymentShowView.this.loadingBar.setVisibility(GONE);
                PaymentShowView.this.renderPayWays();
            }

            public void onError(ErrorInfo errorInfo, RequestInfo reqInfo) {
                PaymentShowView.this.contentLayout.setVisibility(VISIBLE);
                PaymentShowView.this.loadingBar.setVisibility(GONE);
                PaymentShowView.this.renderPayWays();
            }
        });
    }

    /**
     * Enables the inline pay button only; the host's button is controlled through the activity.
     */
    public void enablePayButton() {
        if (this.payButtonLayout != null) {
            this.payButtonLayout.setEnabled(true);
        }
    }

    /**
     * Draws the loaded list in a fixed order: bank card view, primary rows, the "more" entry, then
     * the button-position listener. Each call registers a new layout listener.
     */
    private void renderPayWays() {
        String defaultCheckedPayType = this.payListResponse.defaultCheckedPayType;
        if (!this.trackedLoad) {
            TrackManager.getInstance(this.activity).trackEvent(this.activity, "", TrackManager.joinParams(new String[]{"", defaultCheckedPayType, this.paymentReq.projectTag, this.paymentReq.totalAmount, PayErrorReporter.getUserTypeText()}));
            this.trackedLoad = true;
        }
        List<PaymentInfo> payTypeList;
        PaymentInfo paymentInfo;
        // The bank card view is bound only when isShowll is "0" and the list contains "jfcard".
        // Its status must be read before renderPayItems, which uses it to decide default
        // selection.
        if (TextUtils.equals("0", this.payListResponse.isShowll)) {
            payTypeList = this.payListResponse.payTypeList;
            int size = payTypeList.size();
            for (int i = 0; i < size; i++) {
                paymentInfo = payTypeList.get(i);
                if ("jfcard".equals(paymentInfo.payMark)) {
                    this.bankCardView.setVisibility(VISIBLE);
                    this.bankCardView.bindData(this.activity, this.bindListResponse, this.payListResponse.defaultCheckedPayType, this.payListResponse.jfCardBalance, this.paymentReq, this.payListResponse.payTypeList, this.cardLimit, this.jinFuClickListener);
                    this.bankCardStatus = this.bankCardView.getBankCardStatus();
                    // Tapping the card view's add entry goes through real-name authentication
                    // before the add-card screen opens.
                    this.bankCardView.setBankCardClickListener(new BankCardView.OnJinFuCardSelectedListener() {
                        public void onJinFuCardSelected() {
                            PaymentShowView.this.openBankCardAddPage();
                        }
                    });
                }
            }
        }
        renderPayItems(defaultCheckedPayType, this.bankCardStatus);
        // The "more" entry appears when any item has display other than "1". That includes items
        // that addMorePayItem would later skip ("jfcard" or matched by the permission filter).
        if (hasOtherPayWays()) {
            this.morePayWayLayout.setVisibility(VISIBLE);
        } else {
            this.morePayWayLayout.setVisibility(GONE);
        }
        observeArcherPosition();
    }

    /**
     * Returns false when there is no response or list, so the "more" entry stays hidden.
     */
    private boolean hasOtherPayWays() {
        if (!(this.payListResponse == null || this.payListResponse.payTypeList == null)) {
            for (PaymentInfo info : this.payListResponse.payTypeList) {
                if (!"1".equals(info.display)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the primary rows in list order. When the host returns permission marks, fence holds the
     * mark of the last item that matched any of them, and it is not reset between items. For
     * example, with permissions ["qq"] and items alisecure, qq, baitiao, alisecure is added, qq is
     * skipped, and baitiao is added. Without permissions, each item goes straight to
     * addPayItemIfVisible.
     */
    private void renderPayItems(String defaultPayMark, boolean bankCardStatus) {
        if (!(this.payListResponse == null || this.payListResponse.payTypeList == null)) {
            String[] payMarkList = DelegatingAppFacade.getInstance().getPermissions();
            String fence = "";
            if (payMarkList == null || payMarkList.length <= 0) {
                for (PaymentInfo info : this.payListResponse.payTypeList) {
                    addPayItemIfVisible(info, defaultPayMark, bankCardStatus, "");
                }
                return;
            }
            for (PaymentInfo info : this.payListResponse.payTypeList) {
                for (String payMark : payMarkList) {
                    if (TextUtils.equals(info.payMark, payMark)) {
                        fence = info.payMark;
                    }
                }
                addPayItemIfVisible(info, defaultPayMark, bankCardStatus, fence);
            }
        }
    }

    /**
     * Creates and appends a row, then applies per-method setup. The row is added before setup so a
     * coupon row added during setup sits directly below it. The click handler makes the row the
     * single selection.
     */
    private PayItemView addPayItem(final PaymentInfo info) {
        final PayItemView itemView = new PayItemView(this.activity, this.paymentReq, this.payListResponse);
        this.payWayLayout.addView(itemView);
        itemView.setData(info);
        setupTongTongItem(info, itemView);
        setupTravelCardItem(info, itemView);
        setupBaiTiaoItem(info, itemView);
        itemView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the row that is already selected changes nothing.
                if (PaymentShowView.this.selectedPayItem == v) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // For the row tested against the mark setupTongTongItem uses, a tongTongBalance
                // status of "0" shows the open-service dialog instead of selecting the row.
                if ("".equals(info.payMark) && "0".equals(PaymentShowView.this.payListResponse.tongTongBalance.status)) {
                    PaymentShowView.this.trackEvent("ttb_click_" + PaymentShowView.this.paymentReq.projectTag);
                    PaymentShowView.this.showTtbOpenDialog();
                } else {
                    PaymentShowView.this.clearPaySelection();
                    PaymentShowView.this.selectedPayItem = itemView;
                    PaymentShowView.this.selectedPayItem.setChecked(true);
                    PaymentShowView.this.activity.enablePayButton();
                    // The request's coupon fields always follow the newly selected row. A row
                    // without a chosen coupon clears ticketId and repeatTotalFee, so a coupon does
                    // not carry over to another method.
                    TTBCouponInfo couponInfo = itemView.getSelectTTBCouponInfo();
                    if (couponInfo == null) {
                        PaymentShowView.this.paymentReq.ticketId = null;
                        PaymentShowView.this.paymentReq.repeatTotalFee = null;
                    } else {
                        PaymentShowView.this.paymentReq.ticketId = couponInfo.ticketNo;
                        PaymentShowView.this.paymentReq.repeatTotalFee = couponInfo.amount;
                    }
                    if ("".equals(info.payMark)) {
                        TrackManager.getInstance(PaymentShowView.this.activity).trackEvent(PaymentShowView.this.activity, "", TrackManager.joinParams("", "", itemView.hasTtbCoupon() ? "1" : "0"));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return itemView;
    }

    /**
     * A row is added only for primary items (display "1") that are not "jfcard" and not matched by
     * the permission filter. If its mark equals the default pay type and no bank card status is
     * set, any selection is cleared, and the row is selected only if it is available.
     */
    private void addPayItemIfVisible(PaymentInfo info, String str, boolean bankCardStatus, String payMark) {
        if (!TextUtils.equals("jfcard", info.payMark) && !TextUtils.equals(info.payMark, payMark) && "1".equals(info.display)) {
            PayItemView itemView = addPayItem(info);
            if (info.payMark.equals(str) && !bankCardStatus) {
                clearPaySelection();
                if (itemView.isAvailable()) {
                    this.selectedPayItem = itemView;
                    this.selectedPayItem.setChecked(true);
                    this.activity.enablePayButton();
                }
            }
        }
    }

    /**
     * Adds a hidden coupon row under the item and starts the coupon request. The icon is set only
     * when the response carries one; every other outcome clears it.
     */
    private void addTtbCouponView(final PayItemView itemView) {
        final TTBCouponItemView couponView = new TTBCouponItemView(this.activity);
        itemView.setTTBCouponView(couponView);
        this.payWayLayout.addView(couponView);
        couponView.setVisibility(GONE);
        couponView.requestCoupons(this.paymentReq, new NetCallbackAdapter() {
            public void onSuccess(JsonResponse response, RequestInfo reqInfo) {
                TTBCouponResBody resBody = (TTBCouponResBody) response.getPreParseResponseBody();
                if (resBody == null || TextUtils.isEmpty(resBody.icon)) {
                    itemView.setTTBCouponIcon(null);
                    return;
                }
                itemView.setTTBCouponIcon(resBody.icon);
                // When the coupons arrive after this row was already selected, the row is
                // re-checked and the first chosen coupon is applied to the request and the
                // displayed price.
                if (PaymentShowView.this.selectedPayItem != null && "".equals(PaymentShowView.this.selectedPayItem.getData().payMark)) {
                    PaymentShowView.this.selectedPayItem.setChecked(true);
                    TTBCouponInfo couponInfo = itemView.getSelectTTBCouponInfo();
                    if (couponInfo != null) {
                        PaymentShowView.this.paymentReq.ticketId = couponInfo.ticketNo;
                        PaymentShowView.this.paymentReq.repeatTotalFee = couponInfo.amount;
                        PaymentShowView.this.activity.setPrice(couponInfo.amount);
                    }
                }
            }

            public void onResponse(JsonResponse response, RequestInfo reqInfo) {
                itemView.setTTBCouponIcon(null);
            }

            public void onError(ErrorInfo errorInfo, RequestInfo reqInfo) {
                itemView.setTTBCouponIcon(null);
            }
        });
        // Choosing no coupon restores the full order amount; choosing one sets the ticket and
        // shows the coupon's amount as the price.
        couponView.setOnSelectCallback(new CouponSelectPopup.OnCouponSelectListener() {
            public void onCouponSelected(TTBCouponInfo couponInfo) {
                if (couponInfo == null) {
                    PaymentShowView.this.paymentReq.ticketId = null;
                    PaymentShowView.this.paymentReq.repeatTotalFee = null;
                    PaymentShowView.this.activity.setPrice(PaymentShowView.this.paymentReq.totalAmount);
                    return;
                }
                PaymentShowView.this.paymentReq.ticketId = couponInfo.ticketNo;
                PaymentShowView.this.paymentReq.repeatTotalFee = couponInfo.amount;
                PaymentShowView.this.activity.setPrice(couponInfo.amount);
            }
        });
    }

    /**
     * Adds the secondary rows after the primary ones, using the same carried-over permission
     * filter as renderPayItems. No row is auto-selected here.
     */
    private void renderMorePayItems() {
        if (!(this.payListResponse == null || this.payListResponse.payTypeList == null)) {
            String[] payMarkList = DelegatingAppFacade.getInstance().getPermissions();
            String fence = "";
            if (payMarkList == null || payMarkList.length <= 0) {
                for (PaymentInfo info : this.payListResponse.payTypeList) {
                    addMorePayItem(info, "");
                }
                return;
            }
            for (PaymentInfo info : this.payListResponse.payTypeList) {
                for (String payMark : payMarkList) {
                    if (TextUtils.equals(info.payMark, payMark)) {
                        fence = info.payMark;
                    }
                }
                addMorePayItem(info, fence);
            }
        }
    }

    /**
     * The complement of addPayItemIfVisible: the same exclusions apply, but only items whose
     * display is not "1" are added.
     */
    private void addMorePayItem(PaymentInfo info, String payMark) {
        if (!TextUtils.equals("jfcard", info.payMark) && !TextUtils.equals(info.payMark, payMark) && !"1".equals(info.display)) {
            addPayItem(info);
        }
    }

    /**
     * Cancelable two-button dialog with the response's open-service text. The second button opens
     * the service link and sets pendingRefresh so the list reloads on the next onResumeRefresh.
     */
    private void showTtbOpenDialog() {
        MessageDialogFactory.createWithTwoButtons(this.activity, this.payListResponse.tongTongBalance.textForOpen, "", "", new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PaymentShowView.this.trackEvent("" + PaymentShowView.this.paymentReq.projectTag);
                NBSActionInstrumentation.onClickEventExit();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DelegatingAppFacade.getInstance().startPage(PaymentShowView.this.activity, PaymentShowView.this.payListResponse.tongTongBalance.linkForOpen);
                PaymentShowView.this.pendingRefresh = true;
                PaymentShowView.this.trackEvent("" + PaymentShowView.this.paymentReq.projectTag);
                NBSActionInstrumentation.onClickEventExit();
            }
        }).cancelable(true).show();
    }

    /**
     * Requests real-name status first and then opens the add-card screen with that status, name,
     * ID data and the pay-list flags. Nothing opens if the pay list is not loaded; non-success and
     * error responses only show their description as a toast.
     */
    private void openBankCardAddPage() {
        DeviceInfoHelper.requestRealNameAuth(this.activity, new NetCallbackAdapter() {
            public void onSuccess(JsonResponse response, RequestInfo reqInfo) {
                AuthRealNameResBody resBody = (AuthRealNameResBody) response.getPreParseResponseBody();
                if (PaymentShowView.this.payListResponse != null) {
                    String errorIsEight = "";
                    String errorIsFour = "";
                    if (TextUtils.equals(resBody.isVerify, "1")) {
                        errorIsEight = "";
                    }
                    if (TextUtils.equals(resBody.isVerifyFour, "1")) {
                        errorIsFour = "";
                    }
                    TrackManager.getInstance(PaymentShowView.this.activity).trackEvent(PaymentShowView.this.activity, "", TrackManager.joinParams(new String[]{"", errorIsEight, errorIsFour}));
                    Bundle bundle = BankCardAddNoPayActivity.createArguments(PaymentShowView.this.paymentReq, PaymentShowView.this.payListResponse.jfCardBalance.canLifan, PaymentShowView.this.payListResponse.jfCardBalance.waitMiSecound, PaymentShowView.this.payListResponse.isWuMi, resBody.isVerify, resBody.name, resBody.idNumber, PaymentShowView.this.payListResponse.useCvv2, PaymentShowView.this.cardLimit, PaymentShowView.this.payListResponse.isShowWuMiValidDate, PaymentShowView.this.payListResponse.androidFingerPrintFlag, resBody.isVerifyFour, resBody.idType);
                    Intent intent = new Intent(PaymentShowView.this.activity, BankCardAddNoPayActivity.class);
                    intent.putExtras(bundle);
                    PaymentShowView.this.activity.startActivity(intent);
                }
            }

            public void onResponse(JsonResponse response, RequestInfo req) {
                super.onResponse(response, req);
                ToastUtils.show(response.getRspDesc(), PaymentShowView.this.activity);
            }

            public void onError(ErrorInfo e, RequestInfo req) {
                super.onError(e, req);
                ToastUtils.show(e.getDesc(), PaymentShowView.this.activity);
            }
        });
    }

    /**
     * Unchecks both kinds of selection, the bank card view and the current row, so a new choice
     * starts from a clean state.
     */
    public void clearPaySelection() {
        if (this.bankCardView.getBankCardView() != null) {
            this.bankCardView.setJinFuCardChecked(false);
            this.bankCardView.clearSelectedItem();
        }
        if (this.selectedPayItem != null) {
            this.selectedPayItem.setChecked(false);
            this.selectedPayItem = null;
        }
    }

    /**
     * Updates only the amount in the shared request; the displayed price is not changed here.
     */
    public void setNPrice(String totalAmount) {
        this.paymentReq.totalAmount = totalAmount;
    }

    /**
     * Shows the info icon on the BaiTiao row. The row is disabled when isDebug() returns false,
     * when there is no baitiaoBalance, or when its state is "1". The intro dialog is wired only
     * for other states.
     */
    private void setupBaiTiaoItem(PaymentInfo info, PayItemView itemView) {
        if ("baitiao".equals(info.payMark)) {
            ImageView informationView = (ImageView) itemView.findViewById(R.id.iv_info);
            informationView.setVisibility(VISIBLE);
            if (!DelegatingAppFacade.getInstance().isDebug()) {
                itemView.disable();
            } else if (this.payListResponse.baitiaoBalance == null) {
                itemView.disable();
            } else {
                if ("1".equals(this.payListResponse.baitiaoBalance.state)) {
                    itemView.disable();
                } else {
                    informationView.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            TrackManager.getInstance(PaymentShowView.this.activity).trackEvent(PaymentShowView.this.activity, "", "");
                            ReturnDialog dialog = new ReturnDialog(PaymentShowView.this.activity);
                            dialog.showWithRemark(PaymentShowView.this.payListResponse.baitiaoBalance.titleIntroduce, PaymentShowView.this.payListResponse.baitiaoBalance.introduce, PaymentShowView.this.payListResponse.baitiaoBalance.subIntroduce, "", null);
                            dialog.setDismissable(false);
                            dialog.show();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                // These events depend only on baitiaoBalance being present. They fire even when
                // the row was disabled for state "1", and their names combine the flag value and
                // project tag.
                if (!TextUtils.isEmpty(this.payListResponse.baitiaoBalance.riskflag)) {
                    TrackManager.getInstance(this.activity).trackEvent(this.activity, "", "fengkong_" + this.payListResponse.baitiaoBalance.riskflag + "_" + this.paymentReq.projectTag);
                }
                if (!TextUtils.isEmpty(this.payListResponse.baitiaoBalance.samename)) {
                    TrackManager.getInstance(this.activity).trackEvent(this.activity, "", "shouxin_" + this.payListResponse.baitiaoBalance.samename + "_" + this.paymentReq.projectTag);
                }
            }
        }
    }

    /**
     * For the row matched by this method's mark check, the info icon is shown. The row is disabled
     * with no balance, when isDebug() is false, when status is "2", or when both buttonForOpen and
     * status are "0". Only the remaining cases wire the intro dialog.
     */
    private void setupTongTongItem(PaymentInfo info, PayItemView itemView) {
        if ("".equals(info.payMark)) {
            ImageView informationView = (ImageView) itemView.findViewById(R.id.iv_info);
            informationView.setVisibility(VISIBLE);
            if (this.payListResponse.tongTongBalance == null) {
                itemView.disable();
            } else if (!DelegatingAppFacade.getInstance().isDebug() || "2".equals(this.payListResponse.tongTongBalance.status)) {
                itemView.disable();
            } else if ("0".equals(this.payListResponse.tongTongBalance.buttonForOpen) && "0".equals(this.payListResponse.tongTongBalance.status)) {
                itemView.disable();
            } else {
                informationView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        TrackManager.getInstance(PaymentShowView.this.activity).trackEvent(PaymentShowView.this.activity, "", "");
                        ReturnDialog dialog = new ReturnDialog(PaymentShowView.this.activity);
                        dialog.showWithRemark(PaymentShowView.this.payListResponse.tongTongBalance.titleIntroduce, PaymentShowView.this.payListResponse.tongTongBalance.introduce, PaymentShowView.this.payListResponse.tongTongBalance.subIntroduce, "", null);
                        dialog.setDismissable(false);
                        dialog.show();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // A coupon row is added only when the TongTong status is "1".
                if (TextUtils.equals("1", this.payListResponse.tongTongBalance.status)) {
                    addTtbCouponView(itemView);
                }
            }
        }
    }

    /**
     * Travel card checks are skipped entirely when tcCardAbFlag is "1". Otherwise the row stays
     * enabled only when a balance exists with state "0".
     */
    private void setupTravelCardItem(PaymentInfo info, PayItemView itemView) {
        if ("travelcard".equals(info.payMark) && !TextUtils.equals("1", this.payListResponse.tcCardAbFlag)) {
            if (this.payListResponse.travelCardBalance == null) {
                itemView.disable();
            } else if (!"0".equals(this.payListResponse.travelCardBalance.state)) {
                itemView.disable();
            }
        }
    }

    /**
     * Reloads at most once per trip out to the TongTong open page, because the flag is cleared
     * before reloading.
     */
    public void onResumeRefresh() {
        if (this.pendingRefresh) {
            this.pendingRefresh = false;
            reload();
        }
    }

    /**
     * These three exposure events do nothing until a request is set and a pay list has loaded.
     * They send the same default pay type, project tag, amount and user type.
     */
    public void trackExposure() {
        if (this.payListResponse == null || this.paymentReq == null) {
            return;
        }
        TrackManager.getInstance(this.activity).trackEvent(this.activity, "", TrackManager.joinParams(new String[]{"", this.payListResponse.defaultCheckedPayType, this.paymentReq.projectTag, this.paymentReq.totalAmount, PayErrorReporter.getUserTypeText()}));
    }

    public void trackExposureRetry() {
        if (this.payListResponse == null || this.paymentReq == null) {
            return;
        }
        TrackManager.getInstance(this.activity).trackEvent(this.activity, "", TrackManager.joinParams(new String[]{"", this.payListResponse.defaultCheckedPayType, this.paymentReq.projectTag, this.paymentReq.totalAmount, PayErrorReporter.getUserTypeText()}));
    }

    public void trackExposureAgain() {
        if (this.payListResponse == null || this.paymentReq == null) {
            return;
        }
        TrackManager.getInstance(this.activity).trackEvent(this.activity, "", TrackManager.joinParams(new String[]{"", this.payListResponse.defaultCheckedPayType, this.paymentReq.projectTag, this.paymentReq.totalAmount, PayErrorReporter.getUserTypeText()}));
    }

    /**
     * Declares no methods; an anonymous instance is passed to checkPrice by checkPriceChange.
     */
    public interface PriceCheckCallback {
    }

    // Implemented by host activities that check the price before the payment starts.
    public interface CheckPriceChangeListener {
        /**
         * params always holds "pay_mark" and, for a real bound card, "bank_name" and "card_type".
         */
        void checkPrice(HashMap<String, String> params, PriceCheckCallback callback);
    }
}
