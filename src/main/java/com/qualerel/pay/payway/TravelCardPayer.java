/*
 * Runs travel-card payment behind a password dialog. The constructor builds the PasswordDialog and
 * fetches the text for the password tip. showPayDialog stores the PaymentReq that every later step
 * reads, and then shows the dialog, so it must be called before the dialog is first created. When
 * cardResponse.chaEr parses above zero, a completed password only enables the ensure button;
 * tapping it verifies the password, recharge creates an order for chaEr, buildPaymentReq copies
 * that order into orderPaymentReq, and loadPayList opens a PayTypeDialog. Otherwise a completed
 * password goes straight to payWithPassword, whose result handlePayResult turns into an event, a
 * dialog or a toast.
 */
package com.qualerel.pay.payway;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.GetPayListReq;
import com.qualerel.pay.entity.reqBody.TravelCardRechargeReq;
import com.qualerel.pay.entity.reqBody.VerifyPasswordReqBody;
import com.qualerel.pay.entity.resBody.BankCardGetOtherInfoResBody;
import com.qualerel.pay.entity.resBody.GetPayListResponse;
import com.qualerel.pay.entity.resBody.TcCardPayResBody;
import com.qualerel.pay.entity.resBody.TravelCardRechargeInfo;
import com.qualerel.pay.entity.resBody.TravelCardRechargeRes;
import com.qualerel.pay.entity.resBody.TravelCardResponse;
import com.qualerel.pay.entity.resBody.VerifyPasswordResBody;
import com.qualerel.pay.view.BubblePopupWindow;
import com.qualerel.pay.view.PayTypeDialog;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.qualerel.pay.view.SimplePasswordView;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.display.DensityUtils;
import com.qualerel.utils.ui.ToastUtils;
import com.qualerel.utils.string.NumberParseUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;

import de.greenrobot.event.EventBus;

/**
 * 旅游卡支付
 *
 */
public class TravelCardPayer extends PayWayBase {
    /**
     * Host activity, used for dialogs, toasts and tracking, and as the sender of every gateway
     * request.
     */
    private BasePayPlatformActivity activity;
    /**
     * Card data fixed at construction; chaEr (the shortfall), zongEr, findPwdUrl and noticeText
     * are read from it throughout.
     */
    private TravelCardResponse cardResponse;
    /**
     * Set by showPayDialog and null before that; the direct payment, tracking, the dialog's amount
     * text and the recharge body all read it.
     */
    private PaymentReq paymentReq;
    /**
     * Reply of the recharge call; buildPaymentReq reads its orderInfo, so it is assigned before
     * that call.
     */
    private TravelCardRechargeRes rechargeRes;
    /**
     * Request describing the recharge order, built by buildPaymentReq and then read by loadPayList
     * and handed to PayTypeDialog next to paymentReq.
     */
    private PaymentReq orderPaymentReq;

    /**
     * One dialog instance reused for the first entry, for retries and for continuing after a
     * cancel prompt.
     */
    private PasswordDialog passwordDialog;
    /**
     * Set both when the shortfall path completes input and when verifyPassword succeeds;
     * loadPayList forwards it to PayTypeDialog.
     */
    private String password;                          //差额充值时保存的密码，传给支付方式弹层

    /**
     * Server-supplied tip text; it stays null if the lookup never succeeds, and showTipPopup then
     * falls back to R.string.password_tips.
     */
    private String passwordNotice;

    /**
     * Bound to the Looper of the thread that builds this payer; PasswordDialog.show posts the
     * keyboard request to it.
     */
    Handler handler = new Handler();

    /**
     * @param cardResponse 旅游卡支付信息
     */
    public TravelCardPayer(BasePayPlatformActivity activity,
                           TravelCardResponse cardResponse) {
        super(activity);
        this.activity = activity;
        this.cardResponse = cardResponse;
        passwordDialog = new PasswordDialog(activity);
        // The request is not awaited, so the dialog may open before the notice arrives and the
        // bubble then shows the default text.
        loadPasswordNotice();
    }

    /**
     * 获取旅游卡支付密码弹层的提示信息
     */
    private void loadPasswordNotice() {
        DeviceInfoHelper.requestBankCardOtherInfo(new NetCallbackAdapter() {

            @Override
            public void onSuccess(JsonResponse response, RequestInfo ri) {
                BankCardGetOtherInfoResBody resBody = (BankCardGetOtherInfoResBody) response.getPreParseResponseBody();
                if (null != resBody) {
                    // Blank notices are skipped, so the earlier value or the default stays in use.
                    if (!TextUtils.isEmpty(resBody.pwdNotice)) {
                        passwordNotice = resBody.pwdNotice;
                    }
                }
            }
        });
    }

    public void showPayDialog(PaymentReq paymentRequest) {
        this.paymentReq = paymentRequest;
        // Order matters: paymentReq is assigned first because the first show runs onCreate and
        // initViews, which read paymentReq when chaEr is not positive.
        passwordDialog.show();
    }

    /**
     * @param password 根据输入的正确的密码进行支付
     */
    private void payWithPassword(final String password) {
        // Reached only when chaEr is not positive; the typed password goes to DeviceInfoHelper
        // together with paymentReq, without the separate verify step.
        DeviceInfoHelper.payWithTcCard(paymentReq, password, new NetCallbackAdapter() {

            @Override
            public void onSuccess(JsonResponse response, RequestInfo ri) {
                TcCardPayResBody resBody = (TcCardPayResBody) response.getPreParseResponseBody();
                if (null != resBody) {
                    // The actual amount comes from the server reply, not from paymentReq.
                    PaySuccessData paySuccessData = new PaySuccessData();
                    paySuccessData.payType = "";
                    paySuccessData.amount = resBody.actualAmount;
                    if ("".equals(resBody.payStatus)) {
                        // The success page opens only for the matching status, while
                        // handlePayResult below runs for every parsed body.
                        PaySuccessLauncher.launch(paySuccessData, paymentReq);
                    }
                    //处理支付结果
                    handlePayResult(resBody);
                }
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo ri) {
                // Used for replies that are not a success body; the server description is shown
                // and the password dialog is left as it is.
                ToastUtils.show(response.getRspDesc(), activity);
            }

            @Override
            public void onError(ErrorInfo errInfo, RequestInfo ri) {
                ToastUtils.show(errInfo.getDesc(), activity);
            }

        });
    }

    /**
     * @param resBody 处理各种支付结果
     */
    private void handlePayResult(TcCardPayResBody resBody) {
        // Checks payStatus against each case in turn and the first match wins: posting an
        // OrderInfo result event, a non-retry dialog, a retry dialog, or else a toast.
        if ("".equals(resBody.payStatus)) {
            //发送支付结果事件
            EventBus.getDefault().post(new OrderInfo(0, ""));
        } else if ("".equals(resBody.payStatus)) {
            //弹出不可重试的提示dialog
            showMessageDialog(resBody.result);
        } else if ("".equals(resBody.payStatus)) {
            //弹出可重新输入密码的提示dialog
            showRetryDialog(resBody.result);
        } else {
            // Any other status only shows the server's result text; the password dialog is not
            // reopened.
            ToastUtils.show(resBody.result, activity);
        }
    }

    /**
     * Not cancelable, so the user must choose either the reset-password page or another attempt.
     */
    private void showRetryDialog(final String title) {
        //显示是否重试支付的提示dialog
        MessageDialogFactory.createWithTwoButtons(activity, title,
                "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //忘记密码，去忘记密码页面
                        gotoFindPassword();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新输入密码
                        passwordDialog.show();
                        // Showing alone would keep the rejected digits; resetInput clears them and
                        // disables ensure until a new password is complete.
                        passwordDialog.resetInput();
                    }
                }).cancelable(false).show();
    }


    /**
     * Only the second button has an action (the reset page); the first gets a null listener, and
     * back or an outside touch cannot close it.
     */
    private void showMessageDialog(final String title) {
        //显示不可重试的提示dialog
        MessageDialogFactory.createWithTwoButtons(activity, title,
                "", "", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //忘记密码，去忘记密码页面
                        gotoFindPassword();
                    }
                }).cancelable(false).show();
    }

    /**
     * Opened from the close button; it receives the dialog so that one choice can cancel it and
     * the other can reopen it with cleared input.
     */
    private void showCancelDialog(final PasswordDialog passwordDialog) {
        //显示取消支付的dialog
        MessageDialogFactory.createWithTwoButtons(activity, "",
                "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the cancel with projectTag, the order total and zongEr before
                        // the dialog is cancelled.
                        TrackManager.getInstance(activity).trackEvent(activity, "", TrackManager.joinParams(
                                "", paymentReq.projectTag,
                                paymentReq.totalAmount, cardResponse.zongEr, ""));
                        //取消支付
                        passwordDialog.cancel();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //继续支付
                        passwordDialog.show();
                        passwordDialog.resetInput();
                    }
                }).show();
    }

    /**
     * 忘记密码，打开找回密码页面
     */
    private void gotoFindPassword() {
        // The tap is tracked even when no reset URL exists; the page opens only if findPwdUrl is
        // non-empty, otherwise nothing further happens.
        TrackManager.getInstance(activity).trackEvent(activity, "", TrackManager.joinParams(
                "", paymentReq.projectTag, ""));
        if (!TextUtils.isEmpty(cardResponse.findPwdUrl)) {
            DelegatingAppFacade.getInstance().startPage(activity, cardResponse.findPwdUrl);
        }
    }

    /**
     * 输完密码的第一个dialog点击确认，需要请一次充值接口创建订单
     */
    private void recharge() {
        // Runs after verifyPassword succeeds and creates a recharge order on the gateway.
        TravelCardRechargeReq requestBody = new TravelCardRechargeReq();
        // The top-up is only the shortfall chaEr, which buildPaymentReq and loadPayList use again
        // as the amount.
        requestBody.amount = cardResponse.chaEr;              //此处用差额充值
        requestBody.certificateNo = "";
        requestBody.customerName = "";
        // memberId comes from the logged-in user here, while verifyPassword sends
        // paymentReq.memberId.
        requestBody.memberId = DelegatingAppFacade.getInstance().getUserId();
        requestBody.mobile = paymentReq.mobile;
        requestBody.orderSource = "";
        NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.RECHARGE),
                requestBody, TravelCardRechargeRes.class);
        activity.sendRequest(request, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo ri) {
                rechargeRes = (TravelCardRechargeRes) response.getPreParseResponseBody();
                // On a parsed body, buildPaymentReq must run before loadPayList, which reads
                // orderPaymentReq; a null body ends the flow without a message, and the password
                // dialog is already closed.
                if (null != rechargeRes) {
                    buildPaymentReq();
                    loadPayList();
                }
            }

            @Override
            public void onError(ErrorInfo errInfo, RequestInfo ri) {
                // The adapter's default handling runs first, then the error text is shown.
                super.onError(errInfo, ri);
                ToastUtils.show(errInfo.getDesc(), activity);
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo ri) {
                super.onResponse(response, ri);
                ToastUtils.show(response.getRspDesc(), activity);
            }
        });
    }

    /**
     * 根据充值返回的结果，创建paymentReq
     */
    private void buildPaymentReq() {
        // A fresh object each time, so a later recharge replaces the earlier order instead of
        // merging into it.
        orderPaymentReq = new PaymentReq();
        // Precondition: rechargeRes and its orderInfo are set; recharge calls this only after a
        // non-null rechargeRes.
        TravelCardRechargeInfo orderInfo = rechargeRes.orderInfo;
        orderPaymentReq.memberId = DelegatingAppFacade.getInstance().getUserId();
        orderPaymentReq.mobile = paymentReq.mobile;
        orderPaymentReq.orderId = orderInfo.orderId;
        orderPaymentReq.projectTag = orderInfo.projectTag;
        orderPaymentReq.payInfo = orderInfo.payInfo;
        orderPaymentReq.goodsName = orderInfo.goodsName;
        orderPaymentReq.goodsDesc = orderInfo.goodsDesc;
        orderPaymentReq.orderSerialId = orderInfo.orderSerialId;
        // The total is the shortfall, matching the recharge amount, so the pay list and
        // PayTypeDialog work on the top-up value.
        orderPaymentReq.totalAmount = cardResponse.chaEr;         //此处用差额
    }

    /**
     * 请求支付方式列表，弹出支付方式弹层
     */
    private void loadPayList() {
        // Every field except totalAmount comes from orderPaymentReq, so buildPaymentReq must
        // already have run.
        GetPayListReq requestBody = new GetPayListReq();
        requestBody.memberId = orderPaymentReq.memberId;
        requestBody.mobile = orderPaymentReq.mobile;
        requestBody.orderId = orderPaymentReq.orderId;
        requestBody.projectTag = orderPaymentReq.projectTag;
        requestBody.totalAmount = cardResponse.chaEr;         //此处用差额
        requestBody.payInfo = orderPaymentReq.payInfo;
        NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.GETPAYNOTICE),
                requestBody, GetPayListResponse.class);
        activity.sendRequest(request, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo jsonResponse) {
                GetPayListResponse responseBody = (GetPayListResponse) response.getPreParseResponseBody();
                if (null == responseBody) {
                    return;
                }
                // Gets the recharge order, the original payment, the saved password, chaEr and
                // noticeText; back and outside touches cannot close it.
                PayTypeDialog payTypeDialog = new PayTypeDialog(activity);
                payTypeDialog.setPayData(responseBody.defaultCheckedPayType,
                        responseBody.payTypeList, cardResponse.chaEr, //此处用差额
                        orderPaymentReq, paymentReq, password, cardResponse.noticeText);
                payTypeDialog.setCanceledOnTouchOutside(false);
                payTypeDialog.setCancelable(false);
                payTypeDialog.show();
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo ri) {
                super.onResponse(response, ri);
                ToastUtils.show(response.getRspDesc(), activity);
            }

            @Override
            public void onError(ErrorInfo errInfo, RequestInfo ri) {
                super.onError(errInfo, ri);
                ToastUtils.show(errInfo.getDesc(), activity);
            }
        });
    }

    /**
     * 内容弹层，包含输入密码view和确定按钮
     */
    @NBSInstrumented
    class PasswordDialog extends Dialog implements View.OnClickListener,
            SimplePasswordView.PasswordInputListener {
        private TextView moneyText;
        private SimplePasswordView passwordView;
        private ImageView tipIcon;
        private TextView tipText;
        private TextView forgetText;
        private ImageView closeButton;
        private Button ensureButton;        // 确认按钮
        private TextView infoText;
        // 气泡提示框
        private BubblePopupWindow tipPopup;
        // 是否已经显示了气泡提示
        private boolean tipShown = false;

        /**
         * Only the window is set up here; views are inflated in onCreate, so passwordView and the
         * buttons stay null until the first show.
         */
        public PasswordDialog(Context context) {
            super(context, R.style.CompactDialog);
            initWindow();
        }

        private void initWindow() {
            Window window = getWindow();
            if (null != window) {
                // Transparent background, so only the inflated layout is drawn.
                window.setBackgroundDrawableResource(
                        android.R.color.transparent);
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.paylib_password_dialog);
            initViews();
        }

        private void initViews() {
            closeButton = (ImageView) findViewById(R.id.paylib_password_close);
            closeButton.setOnClickListener(this);
            forgetText = (TextView) findViewById(R.id.paylib_password_forget);
            forgetText.setOnClickListener(this);

            tipText = (TextView) findViewById(R.id.paylib_password_tip);
            moneyText = (TextView) findViewById(R.id.paylib_password_money);
            passwordView = (SimplePasswordView) findViewById(R.id.paylib_password_view);
            passwordView.setOnPasswordChangedListener(this);

            tipIcon = (ImageView) findViewById(R.id.paylib_password_iv_tip);
            tipIcon.setOnClickListener(this);
            // Built once per creation; dismissListener is a field initializer, so it is already
            // set here, and tapping the bubble closes it.
            tipPopup = new BubblePopupWindow(activity, dismissListener);
            infoText = (TextView) findViewById(R.id.paylib_password_tv_text);            //提示信息

            ensureButton = (Button) findViewById(R.id.paylib_password_btn_ensure);
            ensureButton.setOnClickListener(this);

            // Picks the layout by shortfall: chaEr "30" parses to 30.0 > 0, so the ensure button
            // shows the RMB label plus "30" and the amount shows zongEr; chaEr "0" gives 0.0, so
            // the button is hidden.
            if (NumberParseUtils.parseFloatOrDefault(cardResponse.chaEr, 0.0f) > 0.0f) {
                //chaEr>0,即充值金额大于0
                infoText.setText("");
                setMoneyText(cardResponse.zongEr);
                ensureButton.setVisibility(View.VISIBLE);
                ensureButton.setText("" + activity.getResources().getString(R.string.label_rmb) + cardResponse.chaEr);
            } else {
                ensureButton.setVisibility(View.GONE);
                // Reads paymentReq, which showPayDialog must set before the first show;
                // travelCardTotalAmount wins unless it is empty.
                if (TextUtils.isEmpty(paymentReq.travelCardTotalAmount)) {
                    setMoneyText(paymentReq.totalAmount);
                } else {
                    setMoneyText(paymentReq.travelCardTotalAmount);
                }
            }
        }

        // 关闭气泡提示框
        View.OnClickListener dismissListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        };

        /**
         * Overridden so every reopen, from retry or from continuing after the cancel prompt, also
         * raises the keyboard.
         */
        @Override
        public void show() {
            super.show();

            // The 200 ms delay runs showKeyboard on the handler's thread after super.show has
            // returned.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //显示后自动弹起键盘
                    passwordView.showKeyboard();
                }

            }, 200);
        }

        @Override
        public void onClick(View v) {
            // Chooses the action by comparing view identity.
            if (v == closeButton) {
                showCancelDialog(this);
            } else if (v == forgetText) {
                gotoFindPassword();
            } else if (v == tipIcon) {
                if (!tipShown) {
                    showTipPopup();
                } else {
                    tipPopup.dismiss();
                }
                // Flips on every icon tap, so taps alternate between showing and dismissing the
                // bubble.
                tipShown = !tipShown;
            } else if (v == ensureButton) {
                // The ensure button is visible only when chaEr > 0, so this branch belongs to the
                // recharge path only.
                TrackManager.getInstance(activity).trackEvent(activity, "", TrackManager.joinParams(
                        "", paymentReq.projectTag,
                        paymentReq.totalAmount, cardResponse.zongEr, ""));
                // The password is read from the view at tap time; resetInput disables ensure again
                // after a rejection.
                verifyPassword(getPassword());
            }
        }

        private void showTipPopup() {
            // Uses the server notice when present, else the built-in string.
            tipPopup.setTipText(TextUtils.isEmpty(passwordNotice) ? activity.getResources().getString(R.string.password_tips) : passwordNotice);
            tipPopup.setAnimationStyle(R.style.centerDialogWindowAnim);

            int[] tipIconLocation = new int[2];
            tipIcon.getLocationOnScreen(tipIconLocation);

            int[] closeButtonLocation = new int[2];
            closeButton.getLocationOnScreen(closeButtonLocation);

            // Horizontal arrow position from the two icons; with 3 px/dp, a tip icon at x=980 and
            // close at x=1000 give 980 - (1000 - 48) - 12 = 16.
            int arrowOffset = tipIconLocation[0] - (closeButtonLocation[0] - DensityUtils.dp2px(activity, 16f)) - DensityUtils.dp2px(activity, 4f);
            tipPopup.setArrowOffset(arrowOffset);
            // With NO_GRAVITY the 10dp and 42dp are x/y offsets from the window origin; tipIcon
            // only supplies the window token.
            tipPopup.showAtLocation(tipIcon, Gravity.NO_GRAVITY, DensityUtils.dp2px(activity, 10f), DensityUtils.dp2px(activity, 42f));
        }

        /**
         * No per-digit reaction; only a complete password matters.
         */
        @Override
        public void onPasswordChanged(String password) {
        }

        @Override
        public void onPasswordComplete(String password) {
            //差额>0，此时需先充值

            if (NumberParseUtils.parseFloatOrDefault(cardResponse.chaEr, 0.0f) > 0.0f) {
                //保存密码，等待点击确认按钮
                TravelCardPayer.this.password = getPassword();
                // The shortfall path waits for the ensure tap; the copy in the outer field later
                // goes to PayTypeDialog.
                ensureButton.setEnabled(true);

            } else {
                //差额<=0，此时，直接进行支付
                payWithPassword(getPassword());
            }
        }

        /**
         * 获取输入的密码
         */
        public String getPassword() {
            return passwordView.getPassWord();
        }

        /**
         * 设置支付金额
         *
         * @param amount
         */
        public void setMoneyText(String amount) {
            moneyText.setText(amount);
        }

        /**
         * Both steps are needed: clearing the digits alone would leave ensure enabled with no
         * password.
         */
        private void resetInput() {
            ensureButton.setEnabled(false);
            passwordView.clearPassword();
        }

        /**
         * Sends memberId and the encrypted password to the verify endpoint; failCnt in the reply
         * selects the outcome.
         */
        private void verifyPassword(final String pwd) {
            VerifyPasswordReqBody requestBody = new VerifyPasswordReqBody();
            requestBody.memberId = paymentReq.memberId;//作为校验
            requestBody.password = DeviceInfoHelper.encrypt(pwd);//作为支付加密
            NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.VERIFY_PWD),
                    requestBody, VerifyPasswordResBody.class);

            activity.sendRequest(request, new NetCallbackAdapter() {
                @Override
                public void onSuccess(JsonResponse response, RequestInfo ri) {
                    VerifyPasswordResBody responseBody = (VerifyPasswordResBody) response.getPreParseResponseBody();
                    if (responseBody == null || responseBody.data == null) {
                        return;
                    }
                    // The branch marked success cancels this dialog, stores pwd in the outer
                    // password field and starts recharge.
                    if (TextUtils.equals("", responseBody.data.failCnt)) {//成功
                        PasswordDialog.this.cancel();
                        //存储正确的密码
                        password = pwd;
                        recharge();
                    } else if (TextUtils.equals(responseBody.data.failCnt, responseBody.data.maxAuthCnt)) {//密码锁定
                        MessageDialogFactory.createWithTwoButtons(activity, responseBody.message,
                                "", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetInput();
                                    }
                                }, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        gotoFindPassword();
                                    }
                                }).show();
                    } else {//普通错误，可以重新输入
                        // The input is cleared before the message, so after closing it the user
                        // types from scratch; only the reset page gets a button action.
                        resetInput();
                        MessageDialogFactory.createWithTwoButtons(activity, responseBody.message,
                                "", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoFindPassword();
                                    }
                                }, null).show();
                    }
                }

                @Override
                public void onResponse(JsonResponse response, RequestInfo ri) {
                    // Non-success replies and errors clear the digits but keep the dialog open for
                    // another try.
                    passwordView.clearPassword();
                    ToastUtils.show(response.getRspDesc(), activity);
                }

                @Override
                public void onError(ErrorInfo errInfo, RequestInfo ri) {
                    passwordView.clearPassword();
                    ToastUtils.show(errInfo.getDesc(), activity);
                }
            });
        }


    }


}
