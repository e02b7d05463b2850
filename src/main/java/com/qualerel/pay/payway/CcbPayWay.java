/*
 * Starts a CCB payment. pay sends the request to the CCB_PAY action and, when a body comes back,
 * opens CCBPayActivity with the payment URL and project order as extras. Non-success replies are
 * posted as PayParams events tagged "ccbclientpay", and transport errors only show a toast.
 */
package com.qualerel.pay.payway;

import android.content.Context;
import android.content.Intent;

import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.resBody.CCBPayResponse;
import com.qualerel.pay.entity2.PayParams;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.utils.ui.ToastUtils;

public class CcbPayWay extends PayWayBase {

    private BasePayActivity activity;

    /**
     * Precondition: context must be a BasePayActivity, or the cast throws ClassCastException at
     * construction.
     */
    public CcbPayWay(Context context) {
        super(context);
        activity = (BasePayActivity) context;
    }

    public void pay(PaymentReq paymentReq) {
        GatewayCaller gatewayCaller = new GatewayCaller(PayApiAction.CCB_PAY);
        NetRequest request = RequestFactory.create(gatewayCaller, paymentReq, CCBPayResponse.class);

        activity.sendRequest(request, new LoadingConfig.Builder().
                setLoadingMessage(R.string.payment_paying).build(), new NetCallbackAdapter(){

            @Override
            public void onSuccess(JsonResponse responseData, RequestInfo requestInfo) {
                CCBPayResponse ccbPayResponse = responseData.getPreParseResponseBody();
                // A null body opens nothing and shows nothing.
                if (ccbPayResponse != null) {
                    Intent intent = new Intent(activity,CCBPayActivity.class);
                    intent.putExtra("url", ccbPayResponse.payUrl);
                    // CCBPayActivity reads these two extras by the keys "url" and "projectOrder",
                    // so the names must match on both sides.
                    intent.putExtra("projectOrder", ccbPayResponse.projectOrder);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onResponse(JsonResponse rspData, RequestInfo requestInfo) {
                // This tag lets event subscribers tell CCB failures apart from the other pay ways.
                PayParams payParams = new PayParams(rspData.getRspCode(), rspData.getRspDesc(), "ccbclientpay");
                de.greenrobot.event.EventBus.getDefault().post(payParams);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                ToastUtils.show(errorInfo.getDesc(), activity);
            }
        });

    }
}
