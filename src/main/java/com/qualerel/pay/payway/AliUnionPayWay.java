/*
 * Runs an Alipay payment and reports the outcome as EventBus events. pay asks the ALI_UNION_PAY
 * gateway for an order, stores the actual amount in the shared Holder, and runs the Alipay PayTask
 * on a new thread with the response's payUrl. That thread sends the raw result to ResultHandler as
 * a what=1 message. The handler maps the status to an OrderInfo code through postResult or
 * postResultWithStatus and then re-initialises the SDK through DelegatingAppFacade.
 */
package com.qualerel.pay.payway;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.device.ToastUtil;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.Result;
import com.qualerel.pay.entity.resBody.AliSecurePayResponse;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.entity2.PayParams;
import com.qualerel.pay.action.PayApiAction;

/**
 * 描述:支付宝联合支付
 * <p/>
 */
public class AliUnionPayWay extends PayWayBase {

    /**
     * Built while the object is constructed with the no-argument Handler constructor, so it is
     * tied to the constructing thread's Looper before pay can start the worker thread.
     */
    private final ResultHandler handler = new ResultHandler();

    private BasePayActivity activity;

    public AliUnionPayWay(BasePayActivity context) {
        super(context);
        this.activity = context;
    }

    /**
     * The loading dialog cannot be cancelled, so the user waits for the gateway reply.
     */
    public void pay(PaymentReq paymentReq) {
        GatewayCaller gatewayCaller = new GatewayCaller(PayApiAction.ALI_UNION_PAY);
        NetRequest request = RequestFactory.create(gatewayCaller, paymentReq, AliSecurePayResponse.class);

        activity.sendRequest(request, new LoadingConfig.Builder()
                .setCancelable(false).setLoadingMessage(R.string.payment_paying).build(), new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse responseData, RequestInfo requestInfo) {
                AliSecurePayResponse alipArse = responseData.getPreParseResponseBody();
                // A null body stops here with no toast, event or SDK call.
                if (alipArse == null) {
                    return;
                }

                com.qualerel.pay.device.Holder.getInstance().remark = alipArse.actualAmount;

                // payUrl, not content, is the order string handed to PayTask.
                final String payInfo = alipArse.payUrl;
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(activity);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfo, true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        // The handler is the only way back from the worker thread; what=1 selects
                        // the single branch it handles.
                        handler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }

            @Override
            public void onResponse(JsonResponse rspData, RequestInfo requestInfo) {
                // Non-success gateway replies are posted as PayParams tagged "alisecure", the same
                // tag the travel-card way uses.
                PayParams payParams = new PayParams(rspData.getRspCode(), rspData.getRspDesc(), "alisecure");
                de.greenrobot.event.EventBus.getDefault().post(payParams);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                // Transport errors only show a toast; no OrderInfo is posted, so subscribers hear
                // nothing.
                ToastUtil.show(errorInfo.getDesc(), activity);
            }
        });
    }

    /**
     * The inner class keeps a reference to the enclosing object and its activity for as long as
     * messages are queued.
     */
    @SuppressLint("HandlerLeak")
    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Status mapping: 9000 posts code 0, 6001 posts code 2, and 8000 only shows a
                // toast. 4000 and any other status post code 3 with the status.
                // initSdk runs after every case-1 message, whatever the status.
                case 1: {
                    // A null status matches none of the named codes and takes the final else,
                    // posting code 3 with a null status.
                    Result payResult = new Result((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        postResult(0);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        postResultWithStatus(3, resultStatus, "");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        postResult(2);
                    } else {
                        postResultWithStatus(3, resultStatus, "");
                    }
                    DelegatingAppFacade.getInstance().initSdk(activity);
                }
                break;
            }
        }
    }

    /**
     * Posts an OrderInfo with only the code and the "alisecure" tag.
     */
    private void postResult(int code) {
        OrderInfo payResult = new OrderInfo(code, "alisecure");
        de.greenrobot.event.EventBus.getDefault().post(payResult);
    }

    /**
     * Every shown caller passes an empty desc, so subscribers get the status but no text.
     */
    private void postResultWithStatus(int code, String status, String desc) {
        OrderInfo payResult = new OrderInfo(code, "alisecure", status, desc);
        de.greenrobot.event.EventBus.getDefault().post(payResult);
    }

}
