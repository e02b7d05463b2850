/*
 * Drives a checkout screen on top of BasePayActivity: a subclass passes its views and order
 * through bindPayViews, and this class runs the pay button, the exit dialog on back press and the
 * handling of pay results. Results arrive as EventBus events: OrderInfo carries an outcome and
 * ends in the subclass hook handlePayEvent, PayParams shows a toast, and Item starts a CCB status
 * query whose success posts an OrderInfo back through the same path. While alive it writes battery
 * level and accelerometer readings into the Holder singleton; onCreate registers the bus, receiver
 * and sensor listener, and onDestroy releases them.
 */
package com.qualerel.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.Holder;
import com.qualerel.pay.device.PayErrorReporter;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.CCBPayQueryReqBody;
import com.qualerel.pay.entity.resBody.CCBPayQueryResBody;
import com.qualerel.pay.entity.resBody.TcCardPayResBody;
import com.qualerel.pay.entity2.Item;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.entity2.PayParams;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.preference.PaymentPreferences;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.qualerel.pay.view.PaymentCountDownView;
import com.qualerel.pay.view.PaymentHeadView;
import com.qualerel.pay.view.PaymentShowView;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.ui.ToastUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;

import de.greenrobot.event.EventBus;

@NBSInstrumented
public abstract class BasePayPlatformActivity extends BasePayActivity implements View.OnClickListener, PaymentCountDownView.CountDownListener {
    //为true时允许重新启用支付按钮
    private boolean payEnabled = true;
    //支付控件
    private RelativeLayout payButton;
    private PaymentHeadView headView;
    private PaymentShowView showView;
    //支付页面信息
    private PaymentReq paymentReq;

    private TextView priceView;

    private TextView errorView;

    private String errorMessage;

    /**
     * The travel card password that PayTypeDialog hands on for payByTravelCard; it is kept in memory
     * only, never in preferences.
     */
    public String travelCardPassword = "";

    /**
     * Static, so it is shared by every instance; when false the exit dialog's exit button skips
     * onExitPayment, and onDestroy sets it back to true.
     */
    public static boolean exitHookEnabled = true;

    private SensorManager sensorManager;

    /**
     * The first accelerometer reading after creation goes to Holder.name; every later one
     * overwrites Holder.value.
     */
    private boolean firstSensorReading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate already runs initViews and so bindPayViews, so the views and paymentReq
        // are in place before any event can be delivered.
        super.onCreate(savedInstanceState);
        // The pay result events, the battery level and the accelerometer readings that onDestroy
        // stops listening to.
        EventBus.getDefault().register(this);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Devices without an accelerometer simply leave the Holder readings unset.
        if (accelerometer != null) {
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Called by the subclass from initViews with the views of its layout and the order to pay;
     * handing the order to showView loads the pay list.
     */
    protected void bindPayViews(RelativeLayout payButton, PaymentHeadView headView, PaymentShowView showView,
                                TextView priceView, TextView errorView, PaymentReq paymentReq) {
        this.payButton = payButton;
        this.headView = headView;
        this.showView = showView;
        this.priceView = priceView;
        this.errorView = errorView;
        this.paymentReq = paymentReq;
        // payButton and showView may be null here, but showPayButton, showErrorMessage,
        // onPayBtnClicked and disablePayButton use them without checks, so those calls need bound
        // views.
        if (payButton != null) {
            payButton.setOnClickListener(this);
        }
        if (showView != null) {
            showView.setData(paymentReq);
        }
    }

    public void showPayButton() {
        errorView.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
    }

    public void showErrorMessage() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorMessage);
        payButton.setVisibility(View.GONE);
    }

    public void onPayBtnClicked(View payButton) {
        showView.submitPay();
    }

    public void enablePayButton() {
        if (payEnabled) {
            payButton.setEnabled(true);
        }
        if (showView != null) {
            showView.enablePayButton();
        }
    }

    public void setPrice(String price) {
        if (priceView != null) {
            // The price text is the label_rmb string followed by the price, e.g. "12.50" shows
            // that label and then 12.50; showView gets the bare price.
            priceView.setText(getResources().getString(R.string.label_rmb) + price);
        }
        if (showView != null) {
            showView.setPrice(price);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the pay button is handled; any other view routed here is ignored.
        if (v == payButton) {
            onPayBtnClicked(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public final void onBackPressed() {
        if (showView != null) {
            showView.trackExposure();
        }
        showExitDialog();
    }

    private void showExitDialog() {
        // cancelable(false) means the dialog closes only through its buttons: exit tracks, runs
        // onExitPayment if enabled and finishes, while continue only tracks.
        MessageDialogFactory.createWithTwoButtons(hostActivity, "您的订单还未支付完成，超过支付时效后订单将被取消，是否继续支付？", "退出", "继续支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (showView != null) {
                    showView.trackExposureRetry();
                }
                if (exitHookEnabled) {
                    onExitPayment();
                }
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (showView != null) {
                    showView.trackExposureAgain();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }).cancelable(false).show();
    }

    protected abstract void handlePayEvent(OrderInfo orderInfo);

    /**
     * Empty hook run on a confirmed exit while exitHookEnabled is true; cancelPay does not reach
     * it.
     */
    protected void onExitPayment() {
    }

    public void onEvent(OrderInfo orderInfo) {
        // 旅行卡微信充值后返回：充值成功则继续用旅行卡支付
        String lastPayWay = PaymentPreferences.getPaymentPrefs().getString("travel_card_recharge", "");
        boolean isTravelcardFirst = TextUtils.equals("wxRecharge", lastPayWay) && TextUtils.equals(orderInfo.message, "wx");
        PaymentPreferences.getPaymentPrefs().remove("travel_card_recharge");
        PaymentPreferences.getPaymentPrefs().commit();
        // After a WeChat recharge the result itself never reaches handlePayEvent or the success
        // screen: code 0 goes on to the travel card payment, and any other code is dropped.
        if (isTravelcardFirst) {
            if (orderInfo.code == 0) {
                payByTravelCard();
            }
            return;
        }
        //处理支付成功
        if (orderInfo.code == 0) {
            // paymentReq is used without a check from here on, so bindPayViews must have been
            // given a non-null order.
            DeviceInfoHelper.saveLastPayWay(orderInfo.message);
            DeviceInfoHelper.setFingerPrintSwitch(paymentReq.fingerPrintSwitch);
            // 埋点上报
            TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "a_2461", TrackManager.joinParams(paymentReq.projectTag, paymentReq.orderId, paymentReq.orderSerialId, orderInfo.message, PayErrorReporter.getUserTypeText(), "1"));

            // Only WeChat and alisecure show the success screen here; CCB and travel card payments
            // show it in their own callbacks.
            if (TextUtils.equals(orderInfo.message, "wx") || TextUtils.equals(orderInfo.message, "alisecure")) {
                PaySuccessData data = new PaySuccessData();
                data.payType = orderInfo.message;
                data.amount = Holder.getInstance().remark;
                PaySuccessLauncher.show(data, paymentReq);
            }
        }
        // Code 3 is the only outcome kept from the subclass: it gets an alert with extra2, or a
        // default text when extra2 is empty, and a failure report instead. E.g. code 0 with "wx"
        // tracks 1, shows the success screen, calls handlePayEvent and schedules the dismissal,
        // while code 3 does none of these.
        if (3 != orderInfo.code) {
            handlePayEvent(orderInfo);
        } else {
            String errorText = "支付出错";
            if (!TextUtils.isEmpty(orderInfo.extra2)) {
                errorText = orderInfo.extra2;
            }
            DeviceInfoHelper.showAlert(hostActivity, errorText);
            //埋点上报
            TrackManager.getInstance(hostActivity).trackEvent(hostActivity, "a_2461", TrackManager.joinParams(paymentReq.projectTag, paymentReq.orderId, paymentReq.orderSerialId, orderInfo.message, PayErrorReporter.getUserTypeText(), "0"));
        }
        if (orderInfo.code == 0) {
            scheduleDismiss();
        }

    }

    private void scheduleDismiss() {
        // new Handler() binds to the calling thread's Looper, so onEvent(OrderInfo) must be
        // delivered on a thread that has one; the success screen closes 8000 ms later even if the
        // activity has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PaySuccessLauncher.dismiss();
            }
        }, 8000L);
    }

    /**
     * Receives, among others, the PayParams posted from queryCcbPayResult's onResponse.
     */
    public void onEvent(PayParams payParams) {
        showPayMessage(payParams);
    }


    @Override
    protected void onDestroy() {
        // super.onDestroy cancels all requests first; the receiver and event bus registrations
        // here pair with those in onCreate, and unregistering a receiver that was never registered
        // would throw.
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        EventBus.getDefault().unregister(this);
        // Resetting the static flag keeps one page's choice from carrying over to the next pay
        // page.
        exitHookEnabled = true;
        if (headView != null) {
            headView.cancelCountDown();
        }
        sensorManager.unregisterListener(sensorListener);
        sensorManager = null;
    }

    public void showPayMessage(PayParams payParams) {
        ToastUtils.show(payParams.second, hostActivity);
    }

    public void disablePayButton() {
        payButton.setEnabled(false);
    }

    public void cancelPay() {
        // Leaves without the exit dialog and without onExitPayment.
        DelegatingAppFacade.getInstance().cancelPay();
        finish();
    }

    public void collapseOrderInfo() {
        // The first two entries label the event as collapsing the order info; paymentReq must be
        // set.
        TrackManager.getInstance(this).trackEvent(this, "a_2461",
                TrackManager.joinParams(new String[]{"订单信息", "收起",
                        paymentReq.projectTag, paymentReq.totalAmount, PayErrorReporter.getUserTypeText()}));
    }

    public void expandOrderInfo() {
        TrackManager.getInstance(this).trackEvent(this, "a_2461",
                TrackManager.joinParams(new String[]{"订单信息", "展开",
                        paymentReq.projectTag, paymentReq.totalAmount, PayErrorReporter.getUserTypeText()}));
    }

    public void onEvent(Item item) {
        final String value = item.value;
        // Both buttons, retry and completed, run the same CCB status query with the item's value
        // as the platform serial.
        MessageDialogFactory.createWithTwoButtons(hostActivity, "订单系统收款会略有延迟，支付成功后可刷新订单查看结果", "重新支付", "支付完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                queryCcbPayResult(value);
                NBSActionInstrumentation.onClickEventExit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                queryCcbPayResult(value);
                NBSActionInstrumentation.onClickEventExit();
            }
        }).show();
    }

    public void queryCcbPayResult(String platSerial) {
        CCBPayQueryReqBody requestBody = new CCBPayQueryReqBody();
        requestBody.platSerial = platSerial;
        NetRequest req = RequestFactory.create(new GatewayCaller(PayApiAction.CCB_PAY_QUERY), requestBody, CCBPayQueryResBody.class);
        // An empty LoadingConfig.Builder is passed here, not the null config of the two-argument
        // sendRequest.
        sendRequest(req, new LoadingConfig.Builder().build(), new NetCallbackAdapter(){
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                CCBPayQueryResBody resBody = (CCBPayQueryResBody) response.getPreParseResponseBody();
                if (resBody != null) {
                    // 3代表支付成功
                    if ("3".equals(resBody.status)) {
                        PaySuccessData data = new PaySuccessData();
                        data.payType = "ccbclientpay";
                        PaySuccessLauncher.show(data, paymentReq);
                        EventBus.getDefault().post(new OrderInfo(0, "ccbclientpay"));
                    }
                }
            }


            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                // Posted as an event rather than shown directly, so it reaches onEvent(PayParams)
                // and showPayMessage.
                EventBus.getDefault().post(new PayParams(response.getRspCode(), response.getRspDesc(), "ccbclientpay"));
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                ToastUtils.show(errorInfo.getDesc(), hostActivity);
            }
        });

    }

    /**
     * Used by onEvent(OrderInfo) after a successful WeChat recharge; the password is taken before
     * the cache is cleared.
     */
    public void payByTravelCard() {
        String pwd = travelCardPassword;
        // The field is emptied at once, so a second call without a new password sends an empty
        // string.
        travelCardPassword = "";
        DeviceInfoHelper.clearTravelCardCache();
        DeviceInfoHelper.payWithTcCard(paymentReq, pwd, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                TcCardPayResBody body = (TcCardPayResBody) response.getPreParseResponseBody();
                // A null body returns without enabling the pay button again.
                if (body == null) {
                    return;
                }

                PaySuccessData tcCardSuccessData = new PaySuccessData();
                tcCardSuccessData.payType = "travelcard";
                tcCardSuccessData.amount = body.actualAmount;
                // payStatus "0" means paid, e.g. a body with payStatus "0" and actualAmount "88"
                // shows 88 on the success screen and then reaches handlePayEvent with code 0 and
                // "travelcard".
                if ("0".equals(body.payStatus)) {
                    PaySuccessLauncher.show(tcCardSuccessData, paymentReq);
                }
                handleTravelCardResult(body);
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                super.onResponse(response, requestInfo);
                ToastUtils.show(response.getRspDesc(), hostActivity);
                if (showView != null) {
                    showView.enablePayButton();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                super.onError(errorInfo, requestInfo);
                ToastUtils.show(errorInfo.getDesc(), hostActivity);
                if (showView != null) {
                    showView.enablePayButton();
                }
            }
        });
    }

    final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            int sensorType = event.sensor.getType();
            float[] values = event.values;
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                StringBuilder sb = new StringBuilder();
                // Values are written as "x,y,z", e.g. 0.1, 9.8, 0.2 gives "0.1,9.8,0.2".
                sb.append(values[0]).append(",").append(values[1]).append(",").append(values[2]);
                if (firstSensorReading) {
                    Holder.getInstance().name = sb.toString();
                    firstSensorReading = false;
                } else {
                    Holder.getInstance().value = sb.toString();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the base onResume has tracked the page and registered it.
        if (showView != null) {
            showView.onResumeRefresh();
        }

    }

    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the raw "level" extra, or -1 if it is absent, without dividing by "scale";
            // the battery broadcast is sticky, so a value arrives as soon as onCreate registers.
            Holder.getInstance().code = intent.getIntExtra("level", -1);
        }
    };

    private void handleTravelCardResult(TcCardPayResBody body) {
        if ("0".equals(body.payStatus)) {
            // This path calls handlePayEvent directly instead of posting an event, so onEvent's
            // tracking, saving of the last pay way and 8 s dismissal do not run for travel card
            // payments.
            handlePayEvent(new OrderInfo(0, "travelcard"));
        } else {
            ToastUtils.show(body.result, hostActivity);
            if (showView != null) {
                showView.enablePayButton();
            }
        }
    }
}
