/*
 * Runs a two-step bank-card payment on behalf of a BasePayActivity, with an optional cash-back
 * lookup afterwards. startPay sends the first pay request, and its reply either finishes the
 * payment, shows an error, or opens an SMS code dialog. Submitting that dialog calls confirmPay,
 * which reuses the order fields, card suffix and serial id stored in fields by startPay, so
 * startPay must run first on the same instance. A confirmed payment launches the success screen,
 * saves the card id, and either posts completion events at once or schedules requestCashBack,
 * which reads the confirm reply kept in confirmResult.
 */
package com.qualerel.pay.payway.bankcard;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.PayErrorReporter;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.BankCardConfirmPayReqBody;
import com.qualerel.pay.entity.reqBody.BankCardPayReqBody;
import com.qualerel.pay.entity.reqBody.CashBackReqBody;
import com.qualerel.pay.entity.resBody.BankCardConfirmPayResBody;
import com.qualerel.pay.entity.resBody.BankCardPayResBody;
import com.qualerel.pay.entity.resBody.CashBackResBody;
import com.qualerel.pay.entity2.Empty;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.preference.PaymentPreferences;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.qualerel.pay.view.SmsVerifyDialog;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.string.NumberParseUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;

import de.greenrobot.event.EventBus;

/**
 * Holds the state of one payment attempt between the first request, the SMS confirmation and the
 * cash-back call; a new startPay overwrites it.
 */
public class BankCardPayer {
    /**
     * Cast from the constructor's Context, so any Context that is not a BasePayActivity fails
     * there with a ClassCastException.
     */
    private BasePayActivity activity;
    /**
     * Built once in the constructor and reused for every SMS round, so a listener set by a later
     * startPay replaces the earlier one.
     */
    private SmsVerifyDialog validCodeDialog;
    private String bindCardId;
    /**
     * Serial id from the first reply with payStatus "1" or "2"; confirmPay sends it so the server
     * can match the code to that attempt.
     */
    private String confirmSerialId;
    private PaymentReq paymentReq;
    private String lastFour;
    private String cvv2;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * delayed cash-back runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Both come from setCashBackOptions and are read only after a successful confirm; cash-back
     * runs only when cashBackEnabled is exactly "1".
     */
    private String cashBackEnabled;
    private String cashBackDelay;
    /**
     * Set from the confirm reply's serialId just before cash-back can be scheduled, and sent as
     * the cash-back request's platSerial.
     */
    private String platSerial;
    /**
     * Last parsed confirm reply; requestCashBack reads its amount and coupon fields for the
     * success data.
     */
    private BankCardConfirmPayResBody confirmResult;

    public BankCardPayer(Context context) {
        activity = (BasePayActivity) context;
        validCodeDialog = new SmsVerifyDialog(context);
    }

    /**
     * Must be called before a confirm succeeds to take effect, since the values are checked only
     * in that success branch.
     */
    public void setCashBackOptions(String cashBackEnabled, String cashBackDelay) {
        this.cashBackEnabled = cashBackEnabled;
        this.cashBackDelay = cashBackDelay;
    }

    /**
     * Stores the card and order details in fields for confirmPay, then sends the first pay request
     * with a non-cancelable loading indicator.
     */
    public void startPay(PaymentReq paymentReq, final String bindCardId, final String mobile, String lastFour, String cvv2) {
        this.paymentReq = paymentReq;
        this.lastFour = lastFour;
        this.cvv2 = cvv2;
        this.bindCardId = bindCardId;
        BankCardPayReqBody body = new BankCardPayReqBody();
        body.bindCardId = bindCardId;
        body.batchOrderId = paymentReq.batchOrderId;
        body.goodsDesc = paymentReq.goodsDesc;
        body.goodsName = paymentReq.goodsName;
        body.memberId = paymentReq.memberId;
        body.orderId = paymentReq.orderId;
        body.orderSerialId = paymentReq.orderSerialId;
        body.payInfo = paymentReq.payInfo;
        body.projectTag = paymentReq.projectTag;
        body.totalAmount = paymentReq.totalAmount;
        body.orderIdList = paymentReq.orderIdList;
        body.serialIdList = paymentReq.serialIdList;
        // Card verification data is added only when cvv2 is non-empty, and then cardTypeInfo is
        // set to "2"; otherwise both fields stay unset.
        if (!TextUtils.isEmpty(this.cvv2)) {
            body.cvv2 = cvv2;
            body.cardTypeInfo = "2";
        }
        body.lastFour = lastFour;
        body.deviceInfo = DeviceInfoHelper.getDeviceInfo(activity);
        body.firstPayAmount = paymentReq.firstPayAmount;
        body.isSecondTranche = paymentReq.isSecondTranche;

        // The reply is parsed into BankCardPayResBody, which onSuccess reads through
        // getPreParseResponseBody.
        NetRequest netRequest = RequestFactory.create(new GatewayCaller(PayApiAction.JIN_FU_CARD_PAY), body, BankCardPayResBody.class);

        activity.sendRequest(netRequest, new LoadingConfig.Builder().setLoadingMessage(R.string.payment_paying)
                .setCancelable(false).build(), new NetCallback() {
            @Override
            public void onSuccess(final JsonResponse jsonResponse, RequestInfo requestInfo) {
                BankCardPayResBody resBody = (BankCardPayResBody) jsonResponse.getPreParseResponseBody();
                // A null parsed body falls through without any dialog or event.
                if (resBody != null) {
                    //支付成功
                    if ("3".equals(resBody.payStatus)) {

                        // Payment finished without SMS confirmation: only the OrderInfo event is
                        // posted, with no success screen and no saved card id.
                        EventBus.getDefault().post(new OrderInfo(0, "jfcard"));

                        //需发验证码
                    } else if ("1".equals(resBody.payStatus) || "2".equals(resBody.payStatus)) {
                        // Kept in a field because the dialog's listener calls confirmPay later,
                        // which reads it from there.
                        confirmSerialId = resBody.serialId;
                        validCodeDialog.show();
                        validCodeDialog.setHintPhone(mobile);
                        validCodeDialog.preparePay(confirmSerialId);
                        // Setting the listener after show means each new SMS round replaces the
                        // previous submit handler on the shared dialog.
                        validCodeDialog.setOnSmsSubmitListener(new SmsVerifyDialog.OnSmsSubmitListener() {
                            @Override
                            public void onSubmit(String validCode) {
                                if (!TextUtils.isEmpty(BankCardPayer.this.cvv2)) {
                                    confirmPay(validCode);
                                } else {
                                    confirmPay(validCode);
                                }
                            }
                        });
                        //支付失败
                    } else if ("4".equals(resBody.payStatus)) {
                        // The tracked event name joins the activity's simple class name with the
                        // response code, so each failure code is counted apart per screen.
                        TrackManager.getInstance(activity).trackEvent(activity, "", activity.getClass().getSimpleName() + "_jinfucardpay_"+resBody.responseCode);
                        // Code "1158" shows responseDesc with an empty button text, while the
                        // other failure codes show result with the OK string.
                        if ("1158".equals(resBody.responseCode)) {
                            MessageDialogFactory.createWithLeftButton(activity, resBody.responseDesc, "").show();
                        } else if (TextUtils.equals("1159", resBody.responseCode)) {
                            MessageDialogFactory.createWithLeftButtonListener(activity, resBody.result, activity.getResources().getString(R.string.payment_dialog_ok_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // No extra action on confirm
                                }
                            }).show();
                        } else {
                            MessageDialogFactory.createWithLeftButton(activity, resBody.result, activity.getResources().getString(R.string.payment_dialog_ok_str)).show();
                        }
                    } else {
                        if (!TextUtils.isEmpty(BankCardPayer.this.cvv2) && !TextUtils.isEmpty(resBody.result) && resBody.result.contains("")) {
                            TrackManager.getInstance(activity).trackEvent(activity, "", "cvv2_error_" + paymentReq.projectTag);
                        }
                        // A null or empty result becomes an empty message so the alert still
                        // opens.
                        String msg = TextUtils.isEmpty(resBody.result) ? "" : resBody.result;
                        DeviceInfoHelper.showAlertWithResId(activity, msg, R.string.payment_dialog_ok_str);
                    }
                }

            }

            // Transport errors only show the error description; no event is posted, so listeners
            // do not learn the attempt ended.
            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(activity, errorInfo.getDesc(), R.string.payment_dialog_ok_str);
            }

            // The gateway's own response description is shown as is.
            @Override
            public void onResponse(final JsonResponse jsonResponse, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(activity, jsonResponse.getRspDesc(), R.string.payment_dialog_ok_str);
            }

            // Left empty; the loading shown for this request is built non-cancelable.
            @Override
            public void onCancel(CancelInfo cancelInfo) {

            }

        });

    }

    /**
     * Asks whether this payment earned cash-back, using the member id and the serial id of the
     * confirmed payment; it must run after confirmPay has set platSerial and confirmResult.
     */
    private void requestCashBack() {
        CashBackReqBody body = new CashBackReqBody();
        body.memberId = paymentReq.memberId;
        body.platSerial = platSerial;
        NetRequest netRequest = RequestFactory.create(new GatewayCaller(PayApiAction.CAN_LI_FAN), body, CashBackResBody.class);
        activity.sendRequest(netRequest, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                final CashBackResBody backResBody = (CashBackResBody) jsonResponse.getPreParseResponseBody();
                // A second success screen, now carrying the cash-back amount, description and
                // link, is launched only when state is exactly "1".
                if (backResBody != null && TextUtils.equals("1", backResBody.state)) {
                    PaySuccessData successData = new PaySuccessData();
                    successData.payType = "jfcard";
                    successData.isWuMi = "1";
                    // Amounts and coupon text come from the stored confirm reply, so the cash-back
                    // screen shows the same figures as the first success screen.
                    successData.amount = confirmResult.actualAmount;
                    successData.jianMoney = confirmResult.couponAmount;
                    successData.jianDesc = confirmResult.couponDesc;
                    successData.fanMoney = backResBody.amount;
                    successData.fanDesc = backResBody.detail;
                    successData.increaseUrl = backResBody.jumpUrl;
                    PaySuccessLauncher.launch(successData, paymentReq);
                }
                // OrderInfo and Empty are posted whether or not cash-back was granted, and again
                // in onError and onResponse, so listeners get the same end events as when
                // cash-back is turned off.
                EventBus.getDefault().post(new OrderInfo(0, "jfcard"));
                EventBus.getDefault().post(new Empty());
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                EventBus.getDefault().post(new OrderInfo(0, "jfcard"));
                EventBus.getDefault().post(new Empty());
            }

            @Override
            public void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo) {
                EventBus.getDefault().post(new OrderInfo(0, "jfcard"));
                EventBus.getDefault().post(new Empty());
            }

        });
    }

    /**
     * Sends the SMS code with the fields kept by startPay; calling it before startPay leaves
     * paymentReq null and the first field read throws.
     */
    private void confirmPay(String validCode) {
        BankCardConfirmPayReqBody body = new BankCardConfirmPayReqBody();
        body.batchOrderId = paymentReq.batchOrderId;
        body.confirmSerialId = confirmSerialId;
        body.goodsDesc = paymentReq.goodsDesc;
        body.goodsName = paymentReq.goodsName;
        body.memberId = paymentReq.memberId;
        // The mobile comes from paymentReq, not from the mobile argument that startPay shows as
        // the dialog hint.
        body.mobile = paymentReq.mobile;
        body.orderId = paymentReq.orderId;
        body.orderSerialId = paymentReq.orderSerialId;
        body.orderIdList = paymentReq.orderIdList;
        body.serialIdList = paymentReq.serialIdList;
        body.payInfo = paymentReq.payInfo;
        body.projectTag = paymentReq.projectTag;
        body.requestType = "2";
        body.totalAmount = paymentReq.totalAmount;
        body.validCode = validCode;
        body.lastFour = lastFour;
        body.firstPayAmount = paymentReq.firstPayAmount;
        body.isSecondTranche = paymentReq.isSecondTranche;

        // The reply is parsed into BankCardConfirmPayResBody, and onSuccess stores it in
        // confirmResult for the cash-back step.
        NetRequest netRequest = RequestFactory.create(new GatewayCaller(PayApiAction.JIN_FU_CARD_CONFIRM_PAY), body, BankCardConfirmPayResBody.class);

        // Unlike the first request, this loading indicator is cancelable and has no custom
        // message.
        activity.sendRequest(netRequest, new LoadingConfig.Builder().setCancelable(true).build(), new NetCallbackAdapter() {
            @Override
            public void onSuccess(final JsonResponse jsonResponse, RequestInfo requestInfo) {
                // Assigned before the status checks, so even a failed confirm replaces the reply a
                // pending cash-back would read.
                confirmResult = (BankCardConfirmPayResBody) jsonResponse.getPreParseResponseBody();
                if (confirmResult != null) {
                    //支付成功
                    if ("3".equals(confirmResult.payStatus)) {
                        // The SMS dialog is closed only on success or by the OK button of some
                        // failure dialogs; other failures leave it open for another code.
                        validCodeDialog.cancel();
                        TrackManager.getInstance(activity).trackEvent(activity, "", "yz_success_" + paymentReq.projectTag);
                        PaySuccessData successData = new PaySuccessData();
                        successData.payType = "jfcard";
                        successData.isWuMi = "1";
                        successData.amount = confirmResult.actualAmount;
                        successData.jianMoney = confirmResult.couponAmount;
                        successData.jianDesc = confirmResult.couponDesc;
                        PaySuccessLauncher.launch(successData, paymentReq);
                        // Must be set before the cash-back call is scheduled, because
                        // requestCashBack reads the field when it runs.
                        platSerial = confirmResult.serialId;
                        if (TextUtils.equals("1", cashBackEnabled)) {
                            // postDelayed counts the parsed cashBackDelay as milliseconds; the
                            // completion events are then posted by requestCashBack, not here.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestCashBack();
                                }
                            }, NumberParseUtils.parseDoubleToInt(cashBackDelay));
                        } else {
                            // Without cash-back the end-of-payment events go out at once, matching
                            // what requestCashBack posts later.
                            EventBus.getDefault().post(new OrderInfo(0, "jfcard"));
                            EventBus.getDefault().post(new Empty());
                        }
                        //保存最近一次支付的银行卡的id号
                        PaymentPreferences.getPaymentPrefs().putString("pay_last_card_id", bindCardId);
                        //持久化到硬盘
                        PaymentPreferences.getPaymentPrefs().commit();
                    } else if ("4".equals(confirmResult.payStatus)) {
                        // Same naming pattern as in startPay, with "_confirmpay_" marking failures
                        // from this step.
                        TrackManager.getInstance(activity).trackEvent(activity, "", activity.getClass().getSimpleName() + "_confirmpay_"+confirmResult.responseCode);
                        if ("1158".equals(confirmResult.responseCode)) {
                            // Unlike the other failure codes, "1158" and "1105" leave the SMS
                            // dialog open after the message is closed.
                            MessageDialogFactory.createWithLeftButton(activity, confirmResult.responseDesc, "").show();
                        } else if (TextUtils.equals("1159", confirmResult.responseCode)) {
                            MessageDialogFactory.createWithLeftButtonListener(activity, confirmResult.result, activity.getResources().getString(R.string.payment_dialog_ok_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    validCodeDialog.cancel();
                                }
                            }).show();
                        } else if (TextUtils.equals("1105", confirmResult.responseCode)) {
                            MessageDialogFactory.createWithLeftButton(activity, confirmResult.result, activity.getResources().getString(R.string.payment_dialog_ok_str)).show();
                        } else if (TextUtils.equals("1106", confirmResult.responseCode)) {
                            MessageDialogFactory.createWithLeftButtonListener(activity, confirmResult.result, activity.getResources().getString(R.string.payment_dialog_ok_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    validCodeDialog.cancel();
                                }
                            }).show();
                        } else {
                            // For any other failure code, the OK button also posts an Empty event
                            // before closing the SMS dialog.
                            MessageDialogFactory.createWithLeftButtonListener(activity, confirmResult.result, activity.getResources().getString(R.string.payment_dialog_ok_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Empty e = new Empty();
                                    EventBus.getDefault().post(e);
                                    validCodeDialog.cancel();
                                }
                            }).show();
                        }
                    } else {
                        // Any payStatus other than "3" or "4" shows the result, reports it with
                        // the status, and tracks an event named after the result text.
                        DeviceInfoHelper.showAlertWithResId(activity, confirmResult.result, R.string.payment_dialog_ok_str);
                        PayErrorReporter.reportPayError(activity, "jfcard", paymentReq, confirmResult.payStatus, confirmResult.result);
                        TrackManager.getInstance(activity).trackEvent(activity, "", "yz_error_" + confirmResult.result);
                    }
                }
            }

            // Network errors keep the SMS dialog open, so the user can submit the code again.
            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(activity, errorInfo.getDesc(), R.string.payment_dialog_ok_str);
            }

            // The gateway's response code and description are reported first and then shown to the
            // user.
            @Override
            public void onResponse(final JsonResponse jsonResponse, RequestInfo requestInfo) {
                PayErrorReporter.reportPayError(activity, "jfcard", paymentReq, jsonResponse.getRspCode(), jsonResponse.getRspDesc());
                DeviceInfoHelper.showAlertWithResId(activity, jsonResponse.getRspDesc(), R.string.payment_dialog_ok_str);
            }

        });
    }
}
