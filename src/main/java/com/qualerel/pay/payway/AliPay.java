/*
 * Runs a quick-pay through the Alipay SDK. It asks the gateway for an order string, hands it to
 * PayTask on a worker thread, and turns the SDK's result string into OrderInfo events on the
 * EventBus. The SDK call blocks, so the worker thread sends its raw result to PayHandler.
 * PayHandler parses it on the thread that created this object and maps status codes to result
 * types: 0 for success, 2 for cancelled, and 3 for failed with a code. Every gateway reply also
 * posts a PayParams event tagged "alisecure", and the actual amount is left in the shared Holder
 * singleton.
 */
package com.qualerel.pay.payway;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.device.Holder;
import com.qualerel.pay.device.ToastUtil;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.Result;
import com.qualerel.pay.entity.resBody.AliSecurePayResponse;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.entity2.PayParams;
import de.greenrobot.event.EventBus;

/**
 * 支付宝快捷支付
 */
public class AliPay extends PayWayBase {
    /**
     * Created with the no-argument Handler constructor, so it delivers to the Looper of the thread
     * that constructed this AliPay. Constructing it on a thread without a Looper throws.
     */
    private final PayHandler handler = new PayHandler();
    private BasePayActivity activity;

    public AliPay(BasePayActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void requestAliPay(PaymentReq req) {
        NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.ALISECUREPAY),
                req, AliSecurePayResponse.class);
        // The loading dialog is not cancelable, so the user cannot dismiss it while the order
        // string is being fetched.
        activity.sendRequest(request,
                new LoadingConfig.Builder().setCancelable(false).setLoadingMessage(R.string.payment_paying).build(),
                new NetCallback() {
                    @Override
                    public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                        AliSecurePayResponse body = (AliSecurePayResponse) jsonResponse.getPreParseResponseBody();
                        // A reply without a body starts no payment and posts no OrderInfo event.
                        if (body == null) {
                            return;
                        }
                        // Stores the actual amount in the process-wide Holder for later readers. A
                        // later payment overwrites it.
                        Holder.getInstance().remark = body.actualAmount;
                        final String content = body.content;
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                // pay blocks until the SDK finishes, which is why this runs on its
                                // own thread rather than in the network callback.
                                String result = alipay.pay(content, true);
                                Message msg = new Message();
                                // what = 1 is the only value PayHandler acts on; any other value
                                // is ignored.
                                msg.what = 1;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    public void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo) {
                        EventBus.getDefault().post(new PayParams(
                                jsonResponse.getRspCode(), jsonResponse.getRspDesc(), "alisecure"));
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                        ToastUtil.show(errorInfo.getDesc(), activity);
                    }

                    @Override
                    public void onCancel(CancelInfo cancelInfo) {

                    }

                });
    }

    /**
     * Posts a result with no status code. It is used for success (0) and user cancel (2).
     */
    private void postResult(int respType) {
        OrderInfo orderInfo = new OrderInfo(respType, "alisecure");
        EventBus.getDefault().post(orderInfo);
    }

    /**
     * Adds the raw status code and a message string. It is used for failures with respType 3.
     */
    private void postResultDetail(int respType, String respStatusCode, String respStr) {
        OrderInfo orderInfo = new OrderInfo(respType, "alisecure", respStatusCode, respStr);
        EventBus.getDefault().post(orderInfo);
    }

    private class PayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 支付宝返回的支付结果
                    Result result = new Result((String) msg.obj);

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(result.resultStatus, "9000")) {
                        postResult(0);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
                        // 最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(result.resultStatus, "8000")) {
                            // Pending confirmation only shows a toast and posts no OrderInfo, so
                            // subscribers get no result event for this case.
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(result.resultStatus, "4000")) {
                            // 系统异常
                            postResultDetail(3, result.resultStatus, "");
                        } else if (TextUtils.equals(result.resultStatus, "6001")) {
                            //"6001"代表用户中途取消
                            postResult(2);
                        } else {
                            // Any other status, including an empty or unknown one, is handled like
                            // "4000": a failure event carrying that code.
                            postResultDetail(3, result.resultStatus, "");
                        }
                    }
                    // Runs after every result, including the pending case, and re-initialises the
                    // app SDK through the facade with this activity.
                    DelegatingAppFacade.getInstance().initSdk(activity);
                    break;
                default:
                    break;
            }
        }
    }

}
