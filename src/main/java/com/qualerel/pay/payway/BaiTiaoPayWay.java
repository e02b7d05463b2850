/*
 * Pays by the BaiTiao route in one gateway round trip. pay first fills device details into the
 * request, then sends it to the BAI_TIAO_PAY action. A body with a non-empty payUrl launches the
 * success screen and hands the URL to DelegatingAppFacade.showResult. An empty result shows an
 * error toast, and a non-success reply is reported through PayErrorReporter before its description
 * is shown.
 */
package com.qualerel.pay.payway;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.PayErrorReporter;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.resBody.BlankNotePayResBody;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.qualerel.utils.ui.ToastUtils;

@NBSInstrumented
public class BaiTiaoPayWay extends PayWayBase{

    private BasePayActivity activity;

    public BaiTiaoPayWay(BasePayActivity context) {
        super(context);
        this.activity = context;
    }

    public void pay(final PaymentReq paymentReq){
        // Must run before RequestFactory.create so the request carries the device fields; it
        // changes the caller's paymentReq object.
        DeviceInfoHelper.fillDeviceInfo(paymentReq, activity);
        GatewayCaller gatewayCaller = new GatewayCaller(PayApiAction.BAI_TIAO_PAY);
        NetRequest request = RequestFactory.create(gatewayCaller,paymentReq,BlankNotePayResBody.class);
        // Default loading settings: no custom message is set here.
        activity.sendRequest(request, new LoadingConfig.Builder().build(),new NetCallbackAdapter(){
            @Override
            public void onSuccess(JsonResponse responseData, RequestInfo requestInfo) {
                BlankNotePayResBody blankNotePayResBody = responseData.getPreParseResponseBody();
                // Both checks are needed: a body without a payUrl gives nothing to open, so it is
                // treated like a missing body and shows the generic error toast.
                if(null != blankNotePayResBody && !TextUtils.isEmpty(blankNotePayResBody.payUrl)){
                    PaySuccessData data = new PaySuccessData();
                    data.payType = "baitiao";
                    data.amount = blankNotePayResBody.actualAmount;
                    // The success screen is launched before the pay URL is opened, using the
                    // server's actualAmount.
                    PaySuccessLauncher.launch(data,paymentReq);
                    DelegatingAppFacade.getInstance().showResult(activity,blankNotePayResBody.payUrl,110);
                }else {
                    ToastUtils.show("支付出错", activity);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                ToastUtils.show(errorInfo.getDesc(), activity);
            }

            @Override
            public void onResponse(JsonResponse rspData, RequestInfo requestInfo) {
                // Unlike the other pay ways, a non-success reply posts no PayParams event; it is
                // reported with the "baitiao" tag, code and description, then shown as a toast.
                PayErrorReporter.reportPayError(activity, "baitiao",paymentReq,rspData.getRspCode(),rspData.getRspDesc());
                ToastUtils.show(rspData.getRspDesc(), activity);
            }
        });
    }
}
