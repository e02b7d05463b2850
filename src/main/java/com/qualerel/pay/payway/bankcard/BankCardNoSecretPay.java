/*
 * Runs a bank-card payment without a password, then takes the user through whatever extra checks
 * the server asks for. payWithCard sends the first pay request. Its response either completes the
 * payment, shows an alert, or names a next verification type that opens the matching dialog:
 * password, CVV2, SMS code or fingerprint. Each dialog stores its result in the shared
 * secretAddInfo and calls confirmPay, whose response can ask for yet another check, so the chain
 * repeats. On success the result screen opens, the card id is saved, and an order event is posted
 * either at once or after a delayed cashback query.
 */
package com.qualerel.pay.payway.bankcard;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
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
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.preference.PaymentPreferences;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.FingerprintHelper;
import com.qualerel.pay.device.PayErrorReporter;
import com.qualerel.pay.device.ToastUtil;
import com.qualerel.pay.entity.NoSecretAddInfo;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.BankCardConfirmPayNoPwdReq;
import com.qualerel.pay.entity.reqBody.BankCardPayNoPwdReq;
import com.qualerel.pay.entity.reqBody.CashBackReqBody;
import com.qualerel.pay.entity.resBody.BankCardConfirmPayNoPwdRes;
import com.qualerel.pay.entity.resBody.BankCardPayNoPwdRes;
import com.qualerel.pay.entity.resBody.CashBackResBody;
import com.qualerel.pay.view.Cvv2VerifyDialog;
import com.qualerel.pay.view.PasswordDialog;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.qualerel.pay.view.ReturnDialog;
import com.qualerel.pay.view.SmsVerifyDialog;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.string.NumberParseUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;

import de.greenrobot.event.EventBus;

/**
 * payWithCard overwrites the per-payment fields on each call, while the verify flags and
 * secretAddInfo build up across the verification steps that follow it.
 */
public class BankCardNoSecretPay {
    private BasePayActivity activity;

    private Cvv2VerifyDialog cvvDialog;

    private SmsVerifyDialog smsDialog;

    private PasswordDialog passwordDialog;

    /**
     * Reused both for the initial fingerprint prompt and for the retry prompt shown after a failed
     * match.
     */
    private ReturnDialog fingerprintDialog;

    private FingerprintHelper fingerprintVerifier;

    private String cardTip;

    private String lastFour;

    private String smsMobile;

    /**
     * Serial from the latest response that asked for another check. Every confirm request and the
     * SMS dialog's preparePay send it, so both response handlers store it before opening the next
     * dialog.
     */
    private String confirmSerialId;

    private PaymentReq paymentReq;

    /**
     * Response to the first pay request. Besides choosing the first step, it supplies findPwdUrl
     * to both password dialogs and the amounts for cashback when the payment finished on the first
     * request.
     */
    private BankCardPayNoPwdRes payRes;

    /**
     * Latest confirm response; its amounts are used for cashback when the payment completed after
     * verification.
     */
    private BankCardConfirmPayNoPwdRes confirmRes;

    /**
     * Collects what each dialog entered. Fields are overwritten but never cleared, so a CVV2 or
     * SMS code given in an earlier step is still sent with later confirm requests.
     */
    private NoSecretAddInfo secretAddInfo = new NoSecretAddInfo();

    private String bindCardId;

    private String verifyMode;

    /**
     * With "1", the order event waits for a cashback query that runs delayTime later; any other
     * value posts it at once.
     */
    private String autoReturn;

    private String delayTime;

    /**
     * These four flags are set after each dialog's confirm and are read only by
     * trackVerifyChannels.
     */
    private boolean smsVerified = false;

    private boolean cvvVerified = false;

    private boolean pwdVerified = false;

    private boolean fingerVerified = false;

    /**
     * Serial of the completed payment, taken from whichever response reported success and sent
     * with the cashback query.
     */
    private String platSerial;

    /**
     * The context must be a BasePayActivity, or the cast throws ClassCastException. The dialogs
     * and the fingerprint helper are built once here and reused for every step.
     */
    public BankCardNoSecretPay(Context context) {
        this.activity = (BasePayActivity) context;
        cvvDialog = new Cvv2VerifyDialog(activity);
        smsDialog = new SmsVerifyDialog(activity);
        passwordDialog = new PasswordDialog(activity);
        fingerprintDialog = new ReturnDialog(activity);
        fingerprintVerifier = new FingerprintHelper(activity);
    }

    /**
     * Saves the arguments for the later verification steps, copies the order fields from req into
     * the pay request, and sends it behind a loading indicator that cannot be cancelled.
     */
    public void payWithCard(PaymentReq req, String bindCardId, String mobile, String lastFour,
            String cardTip, String cardType, String verifyMode, String autoReturn, String delayTime) {
        this.paymentReq = req;
        this.lastFour = lastFour;
        this.bindCardId = bindCardId;
        this.cardTip = cardTip;
        this.smsMobile = mobile;
        this.verifyMode = verifyMode;
        this.autoReturn = autoReturn;
        this.delayTime = delayTime;

        BankCardPayNoPwdReq payReq = new BankCardPayNoPwdReq();
        payReq.bindCardId = bindCardId;
        payReq.batchOrderId = req.batchOrderId;
        payReq.mobile = req.mobile;
        payReq.goodsDesc = req.goodsDesc;
        payReq.goodsName = req.goodsName;
        payReq.memberId = req.memberId;
        payReq.orderId = req.orderId;
        payReq.orderSerialId = req.orderSerialId;
        payReq.payInfo = req.payInfo;
        payReq.projectTag = req.projectTag;
        payReq.totalAmount = req.totalAmount;
        // A cardType of "2" is sent as "2"; any other value, null included, becomes "1".
        if (TextUtils.equals("2", cardType)) {
            payReq.cardTypeInfo = "2";
        } else {
            payReq.cardTypeInfo = "1";
        }
        payReq.lastFour = lastFour;
        payReq.deviceInfo = DeviceInfoHelper.getDeviceInfo(activity);
        payReq.orderIdList = req.orderIdList;
        payReq.serialIdList = req.serialIdList;
        payReq.firstPayAmount = paymentReq.firstPayAmount;
        payReq.isSecondTranche = paymentReq.isSecondTranche;

        NetRequest netRequest = RequestFactory.create(new GatewayCaller(PayApiAction.JIN_FU_CARD_PAY_WITHOUT_PASSWORD), payReq, BankCardPayNoPwdRes.class);
        activity.sendRequest(netRequest, new LoadingConfig.Builder().setLoadingMessage(R.string.payment_paying).setCancelable(false).build(), new NetCallback() {
            @Override
            public void onSuccess(JsonResponse jsonRsp, RequestInfo requestInfo) {
                // A null body leaves the screen unchanged, with no alert or dialog.
                payRes = (BankCardPayNoPwdRes) jsonRsp.getPreParseResponseBody();
                if (payRes != null) {
                    if (TextUtils.equals("3", payRes.payStatus)) {
                        trackEvent("NoSecret0");
                        PaySuccessData successData = new PaySuccessData();
                        successData.payType = "jfcard";
                        successData.isWuMi = "1";
                        successData.amount = payRes.actualAmount;
                        successData.jianMoney = payRes.couponAmount;
                        successData.jianDesc = payRes.couponDesc;
                        PaySuccessLauncher.launch(successData, paymentReq);
                        platSerial = payRes.serialId;
                        // With autoReturn "1", the order event waits for fetchCashBack(true),
                        // which reads payRes amounts. postDelayed takes milliseconds, so a
                        // delayTime that parses to 2000 waits two seconds.
                        if (TextUtils.equals("1", BankCardNoSecretPay.this.autoReturn)) {
                            // A Handler built with no arguments posts to the looper of the thread
                            // running this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchCashBack(true);
                                }
                            }, NumberParseUtils.parseDoubleToInt(BankCardNoSecretPay.this.delayTime));
                        } else {
                            EventBus.getDefault().post(new OrderInfo(0, "jfcard"));
                        }

                        // Remembers the card that just paid under "pay_last_card_id"; this happens
                        // whether or not the cashback path was taken.
                        PaymentPreferences.getPaymentPrefs().put("pay_last_card_id", BankCardNoSecretPay.this.bindCardId);
                        PaymentPreferences.getPaymentPrefs().apply();
                    } else if (TextUtils.equals("4", payRes.payStatus)) {
                        DeviceInfoHelper.showAlertWithResId(activity, payRes.result, R.string.payment_dialog_ok_str);
                    } else {
                        // An empty or unrecognised nextVerifyType shows nothing. Codes "0" and "9"
                        // only show the server's message, and the others open a dialog.
                        // confirmSerialId is saved first because the dialogs' confirmPay sends it.
                        if (!TextUtils.isEmpty(payRes.nextVerifyType)) {
                            confirmSerialId = payRes.serialId;
                            if (TextUtils.equals("0", payRes.nextVerifyType) || TextUtils.equals("9", payRes.nextVerifyType)) {
                                DeviceInfoHelper.showAlertWithResId(activity, payRes.result, R.string.payment_dialog_ok_str);
                            } else if (TextUtils.equals("1", payRes.nextVerifyType)) {
                                showPasswordVerify();
                            } else if (TextUtils.equals("3", payRes.nextVerifyType)) {
                                showCvvVerify();
                            } else if (TextUtils.equals("4", payRes.nextVerifyType)) {
                                // "auth" keeps any code already typed in the SMS dialog; the
                                // confirm path passes "verify" so the field is cleared instead.
                                showSmsVerify("auth");
                            } else if (TextUtils.equals("2", payRes.nextVerifyType)) {
                                verifyFingerprint();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(activity, errorInfo.getDesc(), R.string.payment_dialog_ok_str);
            }

            @Override
            public void onResponse(JsonResponse jsonRsp, RequestInfo requestInfo) {
                DeviceInfoHelper.showAlertWithResId(activity, jsonRsp.getRspDesc(), R.string.payment_dialog_ok_str);
            }

            @Override
            public void onCancel(CancelInfo cancelInfo) {
            }
        });
    }

    /**
     * Uses the fingerprint only when verifyMode is "1", the preference for this member is on, and
     * the helper reports it is available. For example, memberId "1001" reads the key
     * "finger_print1001". Otherwise it falls straight to the password dialog with verifyType "2".
     */
    private void verifyFingerprint() {
        boolean open = PaymentPreferences.getPaymentPrefs().getBoolean("finger_print" + paymentReq.memberId, false);
        if (TextUtils.equals("1", verifyMode) && open && fingerprintVerifier.isAvailable()) {
            fingerprintVerifier.authenticate(new FingerprintHelper.AuthListener() {
                @Override
                public void onSucceeded() {
                    // The prompt's cancel button does not stop scanning at once; it asks whether
                    // to leave. The first listener switches to the password dialog, and the second
                    // only cancels the verifier.
                    fingerprintDialog.showIconNoTitle(R.drawable.paylib_icon_touch, "请验证指纹以进行支付", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageDialogFactory.createWithTwoButtons(activity, "确定要退出吗?", "使用支付密码", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fingerprintDialog.dismiss();
                                    fingerprintVerifier.release();
                                    showPasswordVerifyAlt();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fingerprintVerifier.cancel();
                                }
                            }).setLeftTextColor(activity.getResources().getColor(R.color.main_link))
                                    .setRightTextColor(activity.getResources().getColor(R.color.main_link)).show();
                        }
                    });
                    // Not dismissable, so the prompt stays up until one of these callbacks closes
                    // it.
                    fingerprintDialog.setDismissable(false);
                    fingerprintDialog.show();
                }

                @Override
                public void onError(int errorCode, final CharSequence errString) {
                    // The verifier is released and the prompt closed for every error. A cancel
                    // error is skipped because the code cancels the verifier itself before
                    // switching to the password dialog or leaving, and handling it here would open
                    // the password dialog again.
                    fingerprintVerifier.release();
                    fingerprintDialog.cancel();
                    // Every error except a cancel falls back to the password dialog
                    if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        showPasswordVerifyAlt();
                        ToastUtil.showToast(errString.toString(), activity);
                    }
                }

                @Override
                public void onFailed() {
                    // A mismatch replaces the prompt with a retry version whose button gives up on
                    // the fingerprint and opens the password dialog.
                    if (fingerprintDialog.isShowing()) {
                        fingerprintDialog.cancel();
                    }
                    fingerprintDialog.showWithIcon(R.drawable.paylib_icon_touch, "请再试一次", "请验证指纹以进行支付", "使用密码进行支付", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fingerprintVerifier.cancel();
                            showPasswordVerifyAlt();
                        }
                    });
                    fingerprintDialog.setDismissable(false);
                    fingerprintDialog.show();
                }

                @Override
                public void onHelp(int helpCode, final CharSequence helpString) {
                    ToastUtil.showToast(helpString.toString(), activity);
                }

                @Override
                public void onResult(FingerprintManagerCompat.AuthenticationResult result) {
                    // The fingerprint shares verifyType "2" with showPasswordVerifyAlt;
                    // verifyMethod "1", rather than "0", tells the server a fingerprint was used.
                    secretAddInfo.verifyType = "2";
                    secretAddInfo.verifyResult = "1";
                    secretAddInfo.verifyMethod = "1";
                    confirmPay();
                    fingerVerified = true;
                }
            });
        } else {
            showPasswordVerifyAlt();
        }
    }

    /**
     * Binds the dialog to the current confirmSerialId. A cliType of "verify" clears the previously
     * entered code, and "auth" keeps it.
     */
    private void showSmsVerify(String cliType) {
        smsDialog.show();
        if (TextUtils.equals(cliType, "verify")) {
            smsDialog.clearCode();
        }
        smsDialog.setCancelable(false);
        smsDialog.setHintPhone(smsMobile);
        smsDialog.preparePay(confirmSerialId);
        smsDialog.setOnSmsSubmitListener(new SmsVerifyDialog.OnSmsSubmitListener() {
            @Override
            public void onSubmit(String code) {
                // The code is sent as validCode in this confirm request and in every later one,
                // because secretAddInfo is never cleared.
                secretAddInfo.smsCode = code;
                secretAddInfo.verifyType = "4";
                secretAddInfo.verifyResult = "1";
                confirmPay();
                smsVerified = true;
            }
        });
    }

    /**
     * Shows the CVV2 dialog with cardTip as its hint. The entered cvv2 and expiry date stay in
     * secretAddInfo for all later confirms.
     */
    private void showCvvVerify() {
        cvvDialog.setHint(cardTip);
        cvvDialog.show();
        cvvDialog.setCancelable(false);
        cvvDialog.setListener(new Cvv2VerifyDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String cvv2, String expiredDate) {
                secretAddInfo.verifyType = "3";
                secretAddInfo.verifyResult = "1";
                secretAddInfo.expiredDate = expiredDate;
                secretAddInfo.cvv2 = cvv2;
                confirmPay();
                cvvVerified = true;
            }
        });
    }

    /**
     * Fallback used from the fingerprint path. It matches showPasswordVerify except that it sends
     * verifyType "2" instead of "1", and it reads payRes.findPwdUrl, so payRes must already be
     * set.
     */
    private void showPasswordVerifyAlt() {
        passwordDialog.setup(payRes.findPwdUrl, paymentReq);
        passwordDialog.show();
        passwordDialog.setCancelable(false);
        passwordDialog.setListener(new PasswordDialog.PasswordDialogListener() {
            @Override
            public void onConfirm() {
                secretAddInfo.verifyResult = "1";
                secretAddInfo.verifyType = "2";
                secretAddInfo.verifyMethod = "0";
                confirmPay();
                pwdVerified = true;
            }

            @Override
            public void onCancel() {
                // Cancelling only closes the dialog: no request is sent and the payment stays
                // unconfirmed.
                passwordDialog.cancel();
            }
        });
    }

    /**
     * Opened when a response asks for verification type "1"; its confirm sends verifyType "1" with
     * verifyMethod "0".
     */
    private void showPasswordVerify() {
        passwordDialog.setup(payRes.findPwdUrl, paymentReq);
        passwordDialog.show();
        passwordDialog.setCancelable(false);
        passwordDialog.setListener(new PasswordDialog.PasswordDialogListener() {
            @Override
            public void onConfirm() {
                secretAddInfo.verifyResult = "1";
                secretAddInfo.verifyType = "1";
                secretAddInfo.verifyMethod = "0";
                confirmPay();
                pwdVerified = true;
            }

            @Override
            public void onCancel() {
                passwordDialog.cancel();
            }
        });
    }

    /**
     * Combines the fixed order fields from paymentReq with the current confirmSerialId, lastFour
     * and whatever secretAddInfo holds at this moment.
     */
    private void confirmPay() {
        BankCardConfirmPayNoPwdReq req = new BankCardConfirmPayNoPwdReq();
        req.batchOrderId = paymentReq.batchOrderId;
        req.confirmSerialId = confirmSerialId;
        req.cvv2 = secretAddInfo.cvv2;
        req.expiredDate = secretAddInfo.expiredDate;
        req.goodsDesc = paymentReq.goodsDesc;
        req.goodsName = paymentReq.goodsName;
        req.lastFour = lastFour;
        req.memberId = paymentReq.memberId;
        req.mobile = paymentReq.mobile;
        req.orderId = paymentReq.orderId;
        req.orderSerialId = paymentReq.orderSerialId;
        req.payInfo = paymentReq.payInfo;
        req.orderIdList = paymentReq.orderIdList;
        req.serialIdList = paymentReq.serialIdList;
        req.projectTag = paymentReq.projectTag;
        req.totalAmount = paymentReq.totalAmount;
        // Stays null until an SMS step has run.
        req.validCode = secretAddInfo.smsCode;
        req.verifyMethod = secretAddInfo.verifyMethod;
        req.verifyResult = secretAddInfo.verifyResult;
        req.verifyType = secretAddInfo.verifyType;
        req.firstPayAmount = paymentReq.firstPayAmount;
        req.isSecondTranche = paymentReq.isSecondTranche;

        NetRequest netRequest = RequestFactory.create(new GatewayCaller(PayApiAction.JIN_FU_CONFIRM_PAY_WITHOUT_PASSWORD), req, BankCardConfirmPayNoPwdRes.class);
        activity.sendRequest(netRequest, new LoadingConfig.Builder().setLoadingMessage(R.string.payment_paying).setCancelable(false).build(), new NetCallback() {
            @Override
            public void onSuccess(JsonResponse jsonRsp, RequestInfo requestInfo) {
                confirmRes = (BankCardConfirmPayNoPwdRes) jsonRsp.getPreParseResponseBody();
                if (confirmRes != null) {
                    // On success every dialog is closed, since any of them may still be open from
                    // an earlier step, and then the verification path is tracked.
                    if (TextUtils.equals(confirmRes.payStatus, "3")) {
                        cvvDialog.cancel();
                        smsDialog.cancel();
                        passwordDialog.cancel();
                        fingerprintDialog.cancel();
                        trackVerifyChannels();
                        PaySuccessData successData = new PaySuccessData();
                        successData.payType = "jfcard";
                        successData.isWuMi = "1";
                        successData.amount = confirmRes.actualAmount;
                        successData.jianMoney = confirmRes.couponAmount;
                        successData.jianDesc = confirmRes.couponDesc;
                        PaySuccessLauncher.launch(successData, paymentReq);
                        platSerial = confirmRes.serialId;
                        // Same delayed cashback rule as the first request, but with false so
                        // fetchCashBack reads confirmRes amounts.
                        if (TextUtils.equals("1", autoReturn)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchCashBack(false);
                                }
                            }, NumberParseUtils.parseDoubleToInt(delayTime));
                        } else {
                            EventBus.getDefault().post(new OrderInfo(0, "jfcard"));
                        }

                        PaymentPreferences.getPaymentPrefs().put("pay_last_card_id", bindCardId);
                        PaymentPreferences.getPaymentPrefs().apply();
                    } else if (TextUtils.equals(confirmRes.payStatus, "4")) {
                        if (passwordDialog.isShowing()) {
                            passwordDialog.dismissProgress();
                        }
                        DeviceInfoHelper.showAlertWithResId(activity, confirmRes.result, R.string.payment_dialog_ok_str);
                    } else {
                        // All open dialogs are closed and the serial is replaced before the next
                        // one opens. SMS now uses "verify", so a stale code is cleared. An empty
                        // nextVerifyType leaves the current dialogs open with nothing new.
                        if (!TextUtils.isEmpty(confirmRes.nextVerifyType)) {
                            cvvDialog.cancel();
                            smsDialog.cancel();
                            passwordDialog.cancel();
                            fingerprintDialog.cancel();

                            confirmSerialId = confirmRes.serialId;
                            if (TextUtils.equals("9", confirmRes.nextVerifyType) || TextUtils.equals("0", confirmRes.nextVerifyType)) {
                                DeviceInfoHelper.showAlertWithResId(activity, confirmRes.result, R.string.payment_dialog_ok_str);
                            } else if (TextUtils.equals("1", confirmRes.nextVerifyType)) {
                                showPasswordVerify();
                            } else if (TextUtils.equals("3", confirmRes.nextVerifyType)) {
                                showCvvVerify();
                            } else if (TextUtils.equals("4", confirmRes.nextVerifyType)) {
                                showSmsVerify("verify");
                            } else if (TextUtils.equals("2", confirmRes.nextVerifyType)) {
                                verifyFingerprint();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                if (passwordDialog.isShowing()) {
                    passwordDialog.dismissProgress();
                }
                DeviceInfoHelper.showAlertWithResId(activity, errorInfo.getDesc(), R.string.payment_dialog_ok_str);
            }

            @Override
            public void onResponse(JsonResponse jsonRsp, RequestInfo requestInfo) {
                if (passwordDialog.isShowing()) {
                    passwordDialog.dismissProgress();
                }
                // Only the confirm step passes the response code and description to
                // PayErrorReporter before showing the alert.
                PayErrorReporter.reportPayError(activity, "jfcard", paymentReq, jsonRsp.getRspCode(), jsonRsp.getRspDesc());
                DeviceInfoHelper.showAlertWithResId(activity, jsonRsp.getRspDesc(), R.string.payment_dialog_ok_str);
            }

            @Override
            public void onCancel(CancelInfo cancelInfo) {
            }
        });
    }

    /**
     * Queries cashback for platSerial. isPayReq true takes the amounts from payRes, and false
     * takes them from confirmRes. State "1" opens the success screen again with the cashback
     * amount, detail and link added. Success, error and onResponse each post the order event that
     * the non-delayed path posts straight away.
     */
    private void fetchCashBack(final boolean isPayReq) {
        CashBackReqBody req = new CashBackReqBody();
        req.memberId = paymentReq.memberId;
        req.platSerial = platSerial;
        NetRequest netRequest = RequestFactory.create(new GatewayCaller(PayApiAction.CAN_LI_FAN), req, CashBackResBody.class);
        activity.sendRequest(netRequest, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse jsonRsp, RequestInfo requestInfo) {
                CashBackResBody cashBackRes = (CashBackResBody) jsonRsp.getPreParseResponseBody();
                if (cashBackRes != null) {
                    if (TextUtils.equals("1", cashBackRes.state)) {
                        PaySuccessData successData = new PaySuccessData();
                        successData.payType = "jfcard";
                        successData.isWuMi = "1";
                        if (isPayReq) {
                            successData.amount = payRes.actualAmount;
                            successData.jianMoney = payRes.couponAmount;
                            successData.jianDesc = payRes.couponDesc;
                        } else {
                            successData.amount = confirmRes.actualAmount;
                            successData.jianMoney = confirmRes.couponAmount;
                            successData.jianDesc = confirmRes.couponDesc;
                        }
                        successData.fanMoney = cashBackRes.amount;
                        successData.fanDesc = cashBackRes.detail;
                        successData.increaseUrl = cashBackRes.jumpUrl;
                        PaySuccessLauncher.launch(successData, paymentReq);
                    }
                }
                EventBus.getDefault().post(new OrderInfo(0, "jfcard"));
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                EventBus.getDefault().post(new OrderInfo(0, "jfcard"));
            }

            @Override
            public void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo) {
                EventBus.getDefault().post(new OrderInfo(0, "jfcard"));
            }
        });
    }

    /**
     * Every event goes to category "a_1270"; the event string may be several values joined by
     * TrackManager.joinParams.
     */
    private void trackEvent(String event) {
        TrackManager.getInstance(activity).trackEvent(activity, "a_1270", event);
    }

    // Reports which verification steps were passed before the payment succeeded
    private void trackVerifyChannels() {
        if (smsVerified && !cvvVerified && !pwdVerified && !fingerVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret1", "duanxin"}));
        } else if (cvvVerified && !smsVerified && !pwdVerified && !fingerVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret1", "cvv2"}));
        } else if (pwdVerified && !smsVerified && !cvvVerified && !fingerVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret1", "mima"}));
        } else if (pwdVerified && smsVerified && !cvvVerified && !fingerVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret2", "mima", "duanxin"}));
        } else if (pwdVerified && cvvVerified && !smsVerified && !fingerVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret2", "mima", "cvv2"}));
        } else if (pwdVerified && cvvVerified && smsVerified && !fingerVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret3", "mima", "cvv2", "duanxin"}));
        } else if (cvvVerified && smsVerified && !pwdVerified && !fingerVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret2", "cvv2", "duanxin"}));
        } else if (fingerVerified && !cvvVerified && !smsVerified && !pwdVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret1", "zhiwen"}));
        } else if (fingerVerified && !cvvVerified && smsVerified && !pwdVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret2", "zhiwen", "duanxin"}));
        } else if (fingerVerified && cvvVerified && !smsVerified && !pwdVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret2", "zhiwen", "cvv2"}));
        } else if (fingerVerified && cvvVerified && smsVerified && !pwdVerified) {
            trackEvent(TrackManager.joinParams(new String[]{"NoSecret3", "zhiwen", "cvv2", "duanxin"}));
        }
    }
}
