/*
 * Pays in two stages: an Alipay secure payment, then a travel-card payment that starts only after
 * Alipay reports status 9000. pay sends the gateway request and, on success, stores the actual
 * amount in the shared Holder and runs the Alipay PayTask on a new thread. That thread hands the
 * raw result string to the handler as a what=1 message. The handler parses the status and calls
 * payByTravelCard, which sends the stored request and token through DeviceInfoHelper. Failures
 * there show a toast and call callback.onFinish, while a payStatus of "0" posts an OrderInfo
 * event.
 */
package com.qualerel.pay.payway;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.Result;
import com.qualerel.pay.entity.resBody.AliSecurePayResponse;
import com.qualerel.pay.entity.resBody.TcCardPayResBody;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.entity2.PayParams;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.qualerel.utils.ui.ToastUtils;

public class AliSecureTravelCardPayWay extends PayWayBase {


    /**
     * Used by payByTravelCard. pay sends its own paymentReq argument instead, so the two may
     * differ.
     */
    private PaymentReq paymentReq;
    private BasePayPlatformActivity activity;
    public PayCallback callback;
    /**
     * Token passed with the stored paymentReq to DeviceInfoHelper.payWithTcCard in the second
     * stage; pay itself never reads it.
     */
    private String payToken;

    public AliSecureTravelCardPayWay(BasePayPlatformActivity context, PaymentReq paymentReq,String payToken) {
        super(context);
        this.activity = context;
        this.paymentReq = paymentReq;
        this.payToken = payToken;
    }

    /**
     * Sends the request to the ALISECUREPAY action, pre-parsed into AliSecurePayResponse, behind a
     * loading dialog the user cannot cancel.
     */
    public void pay(PaymentReq paymentReq) {
        GatewayCaller gatewayCaller = new GatewayCaller(PayApiAction.ALISECUREPAY);
        NetRequest request = RequestFactory.create(gatewayCaller, paymentReq, AliSecurePayResponse.class);

        activity.sendRequest(request, new LoadingConfig.Builder().setCancelable(false).setLoadingMessage(R.string.payment_paying).build(), new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse responseData, RequestInfo requestInfo) {
                AliSecurePayResponse alipArse = responseData.getPreParseResponseBody();
                // A null body ends the flow quietly: no Alipay call, no toast and no callback.
                if (alipArse == null) {
                    return;
                }

                // The amount goes into the process-wide Holder before the SDK runs, so it is
                // already set when the result comes back.
                com.qualerel.pay.device.Holder.getInstance().remark = alipArse.actualAmount;

                // This class sends the response's content field to Alipay as the order string; the
                // union pay way sends payUrl instead.
                final String payInfo = alipArse.content;

                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(activity);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfo, true);

                        // what=1 is the only code the handler acts on; the result string travels
                        // as obj and is parsed on the handler's thread, not on this worker thread.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                // The thread is neither kept nor joined, so the result reaches this object only
                // through the handler message.
                payThread.start();
            }

            @Override
            public void onResponse(JsonResponse rspData, RequestInfo requestInfo) {
                // Non-success gateway replies are not shown here; they are posted as a PayParams
                // event tagged "alisecure" for whichever subscriber handles it.
                PayParams payParams = new PayParams(rspData.getRspCode(), rspData.getRspDesc(), "alisecure");
                de.greenrobot.event.EventBus.getDefault().post(payParams);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                // A transport error only shows its description; nothing is posted and the callback
                // is not called.
                ToastUtils.show(errorInfo.getDesc(),activity);
            }
        });
    }

    /**
     * The field initializer runs at construction. The handler therefore exists, bound to the
     * constructing thread's Looper, before pay can start the pay thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages whose what is not 1 are ignored.
            switch (msg.what) {
                case 1: {
                    // Result parses the raw SDK string; TextUtils.equals tolerates a null
                    // resultStatus, which then matches no branch.
                    Result payResult = new Result((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only 9000 moves on to the second stage, so the travel-card request is
                        // never sent for an unconfirmed, failed or cancelled Alipay payment.
                        payByTravelCard();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.show("支付结果确认中",activity);
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastUtils.show("支付出错",activity);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // A status outside these four codes falls through with no toast, event or
                        // callback.
                        ToastUtils.show("支付取消",activity);
                    }
                }
                break;
            }
        }
    };

    private void payByTravelCard() {
        // Uses the constructor's paymentReq and payToken, not the argument given to pay.
        DeviceInfoHelper.payWithTcCard(paymentReq, payToken, new NetCallbackAdapter() {

            @Override
            public void onSuccess(JsonResponse responseData, RequestInfo requestInfo) {
                TcCardPayResBody res = responseData.getPreParseResponseBody();
                // With a null body no success screen, event or callback follows.
                if(null != res) {
                    PaySuccessData data = new PaySuccessData();
                    data.payType = "travelcard";
                    data.amount = res.actualAmount;
                    // The success screen is launched for every non-null body, before payStatus is
                    // checked in handleTravelCardResult.
                    PaySuccessLauncher.launch(data,paymentReq);
                    handleTravelCardResult(res);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                // The adapter's default handling runs first, then the error description is shown
                // and the caller is told the flow has ended.
                super.onError(errorInfo, requestInfo);
                ToastUtils.show(errorInfo.getDesc(),activity);
                callback.onFinish();
            }

            @Override
            public void onResponse(JsonResponse responseData, RequestInfo requestInfo) {
                // A non-success reply shows the server's description and ends the flow through the
                // callback.
                super.onResponse(responseData, requestInfo);
                ToastUtils.show(responseData.getRspDesc(),activity);
                callback.onFinish();
            }
        });
    }

    private void handleTravelCardResult(TcCardPayResBody res) {
        // Only a payStatus of "0" counts as paid: it posts OrderInfo(0, "travelcard") and does not
        // call onFinish. Any other value shows res.result and calls onFinish.
        if ("0".equals(res.payStatus)) {
            de.greenrobot.event.EventBus.getDefault().post(new OrderInfo(0, "travelcard"));
        } else {
            ToastUtils.show(res.result, activity);
            callback.onFinish();
        }
    }

    /**
     * Precondition: set before the flow reaches the travel-card stage, since its failure paths
     * call callback.onFinish directly.
     */
    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Called by the travel-card failure paths when the flow has ended without a paid result.
     */
    public interface PayCallback{
        public void onFinish();
    }
}
