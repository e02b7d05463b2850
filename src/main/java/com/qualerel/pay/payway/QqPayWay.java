/*
 * Pays through the QQ wallet. The constructor casts the context to BasePayActivity and creates an
 * IOpenApi keyed by the facade's device id. pay sends the QQPAY gateway request; a non-null body
 * launches the success screen and passes to invokeQqPay. invokeQqPay checks that QQ is installed
 * and supports "pay", copies the response into a PayApi and runs it only if checkParams passes.
 * Non-success replies become PayParams events tagged "qq".
 */
package com.qualerel.pay.payway;

import android.content.Context;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.resBody.QQPayRes;
import com.qualerel.pay.entity2.PayParams;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.qualerel.utils.ui.ToastUtils;

/**
 * QQ 支付
 *
 */
public class QqPayWay extends PayWayBase {

    private BasePayActivity activity;
    /**
     * Created once per instance and reused for the install check, the API check and the pay call.
     */
    private IOpenApi openApi;

    public QqPayWay(Context context) {
        super(context);
        activity = (BasePayActivity) context;
        openApi = OpenApiFactory.getInstance(activity, DelegatingAppFacade.getInstance().getDeviceId());
    }

    public void pay(final PaymentReq paymentReq){
        GatewayCaller gatewayCaller = new GatewayCaller(PayApiAction.QQPAY);
        NetRequest request = RequestFactory.create(gatewayCaller, paymentReq, QQPayRes.class);

        // NetCallback is the full interface, so onCancel must be written out; its body is empty,
        // so a cancelled request does nothing here.
        activity.sendRequest(request, new LoadingConfig.Builder().setLoadingMessage(R.string.payment_paying).build(), new NetCallback() {
            @Override
            public void onSuccess(JsonResponse responseData, RequestInfo requestInfo) {
                QQPayRes qqPayRes = responseData.getPreParseResponseBody();
                if (null != qqPayRes) {
                    PaySuccessData data = new PaySuccessData();
                    data.payType = "qq";
                    data.amount = qqPayRes.actualAmount;
                    // The success screen is launched before invokeQqPay checks that QQ can take
                    // the payment.
                    PaySuccessLauncher.launch(data,paymentReq);
                    invokeQqPay(qqPayRes);
                }
            }

            @Override
            public void onResponse(JsonResponse rspData, RequestInfo requestInfo) {
                PayParams payParams = new PayParams(rspData.getRspCode(), rspData.getRspDesc(), "qq");
                de.greenrobot.event.EventBus.getDefault().post(payParams);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                ToastUtils.show(errorInfo.getDesc(), activity);
            }

            @Override
            public void onCancel(CancelInfo cancelInfo) {

            }
        });
    }

    /**
     * Each failed check shows its own toast and returns before any PayApi is built.
     */
    private void invokeQqPay(QQPayRes qqPayRes) {
        if(!openApi.isMobileQQInstalled()){
            ToastUtils.show("很抱歉，当前手机未安装QQ", activity);
            return;
        }
        if(!openApi.isMobileQQSupportApi("pay")){
            ToastUtils.show("很抱歉，当前手机QQ版本在此Android版本上不支持支付调用", activity);
            return;
        }

        PayApi payApi=new PayApi();
        payApi.appId= qqPayRes.appId;
        payApi.serialNumber= qqPayRes.serialId;
        payApi.callbackScheme="qwalletYOUR_QQ_APP_ID";
        payApi.tokenId= qqPayRes.payUrl;
        // The public-account fields are sent as empty strings.
        payApi.pubAcc="";
        payApi.pubAccHint="";
        payApi.nonce= qqPayRes.nonce;
        // Long.parseLong throws NumberFormatException on a null or non-numeric timeStamp, and
        // nothing in this method catches it.
        payApi.timeStamp= Long.parseLong(qqPayRes.timeStamp);
        payApi.bargainorId= qqPayRes.merchantId;
        payApi.sig= qqPayRes.sig;
        payApi.sigType= qqPayRes.sigType;
        // If checkParams rejects the fields, the method returns without a toast or event.
        if(payApi.checkParams()){
            openApi.execApi(payApi);
        }
    }
}
