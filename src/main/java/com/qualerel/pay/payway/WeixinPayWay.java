/*
 * Starts a WeChat payment from the given activity. pay first checks that the WeChat client is
 * installed and recent enough, then sends the order to the payment gateway behind a loading dialog
 * that cannot be cancelled. On success it records the charged amount in the shared Holder, builds
 * a PayReq from the returned prepay fields and hands it to the WeChat SDK. Each gateway response
 * is also posted on the default EventBus as PayParams tagged "wx", and network errors are shown as
 * a toast.
 */
package com.qualerel.pay.payway;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.RequestFactory;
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
import com.qualerel.pay.entity.resBody.WeixinPayResponse;
import com.qualerel.pay.entity2.PayParams;

/**
 * 支付方式：微信
 */
public class WeixinPayWay extends PayWayBase {

    /**
     * Kept as the concrete BasePayActivity so that pay can call its sendRequest and use it as the
     * context for toasts and the SDK.
     */
    private BasePayActivity activity;

    public WeixinPayWay(BasePayActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void pay(final PaymentReq req) {
        String appId = DelegatingAppFacade.getInstance().getToken();
        // 创建微信 API 对象，检查客户端是否可用
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // Both client checks return before any network call, so no order is created when the
        // client cannot pay.
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("未安装微信客户端", activity);
            return;
        }

        // The supported API level must reach this fixed threshold; a lower level gets an upgrade
        // prompt instead.
        boolean isCurrentSupportPayment = api.getWXAppSupportAPI() >= 570425345;
        if (!isCurrentSupportPayment) {
            ToastUtil.show("您的微信版本不支持支付，请升级至最新版本", activity);
            return;
        }

        activity.sendRequest(RequestFactory.create(new GatewayCaller(PayApiAction.WEIXINPAY), req,
                WeixinPayResponse.class), new LoadingConfig.Builder().setCancelable(false).setLoadingMessage(R.string.payment_paying).build(), new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                WeixinPayResponse preParseResponseBody = (WeixinPayResponse) response.getPreParseResponseBody();
                // A success without a parsed WeixinPayResponse body stops here with a toast;
                // nothing is sent to WeChat and Holder is left unchanged.
                if (preParseResponseBody == null) {
                    ToastUtil.show("没有拿到支付信息", activity);
                    return;
                }

                // 记录微信统一下单的实际支付价格
                Holder.getInstance().remark = preParseResponseBody.actualAmount;

                String appId = preParseResponseBody.appId;
                String partnerid = preParseResponseBody.partnerId;
                String prepayid = preParseResponseBody.prepayId;
                String noncestr = preParseResponseBody.nonceStr;
                String sign = preParseResponseBody.sign;
                String timestamp = preParseResponseBody.timeStamp;
                String packageValue = preParseResponseBody.packageValue;
                // A second IWXAPI is built with the appId from the response, not the facade value
                // used for the checks above, and is registered before sendReq.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                api.registerApp(appId);
                // 创建支付请求对象
                PayReq pReq = new PayReq();
                pReq.appId = appId;
                pReq.partnerId = partnerid;
                pReq.prepayId = prepayid;
                pReq.nonceStr = noncestr;
                pReq.timeStamp = timestamp;
                pReq.packageValue = packageValue;
                pReq.sign = sign;
                api.sendReq(pReq);
            }

            @Override
            public void onResponse(final JsonResponse response, RequestInfo requestInfo) {
                // Posts the raw response code and description with the channel tag "wx";
                // subscribers must interpret the code themselves.
                de.greenrobot.event.EventBus.getDefault().post(new PayParams(response.getRspCode(), response.getRspDesc(), "wx"));
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                ToastUtil.show(errorInfo.getDesc(), activity);
            }
        });
    }
}
