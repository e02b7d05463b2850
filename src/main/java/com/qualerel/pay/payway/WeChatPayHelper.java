/*
 * Starts a WeChat app payment. It first checks that WeChat is installed and that its supported API
 * level reaches a fixed minimum, and either failure ends with a toast before any network call. It
 * then asks the gateway for a prepay order for the given PaymentReq, copies the returned signing
 * fields into a PayReq and hands that to the WeChat SDK. payByWeChat returns at once; the gateway
 * reply is handled in the callbacks.
 */
package com.qualerel.pay.payway;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.entity2.PayParams;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.device.Holder;
import com.qualerel.pay.device.ToastUtil;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.resBody.WXUnionPayResponse;

import de.greenrobot.event.EventBus;

/**
 * 微信支付
 *
 */
public class WeChatPayHelper extends PayWayBase {
    private BasePayActivity activity;

    public WeChatPayHelper(BasePayActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void payByWeChat(PaymentReq paymentRequest) {
        // The id from getToken() is used only for these checks; the payment request itself uses
        // the appId the server returns.
        String appid = DelegatingAppFacade.getInstance().getToken();
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, appid);
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.show("", activity);
            return;
        }
        int wxSdkVersion = msgApi.getWXAppSupportAPI();
        // 微信支付要求的最低SDK版本
        boolean isSupporting = wxSdkVersion >= 570425345;
        if (!isSupporting) {
            ToastUtil.show("您的微信版本不支持支付，请升级至最新版本", activity);
            return;
        }

        NetRequest request = RequestFactory.create(new GatewayCaller(
                PayApiAction.WEIXIN_UNION_PAY), paymentRequest, WXUnionPayResponse.class);
        // A loading message that cannot be cancelled is shown while the prepay order is created.
        activity.sendRequest(request, new LoadingConfig.Builder().setCancelable(false)
                .setLoadingMessage(R.string.payment_paying).build(), new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo ri) {
                WXUnionPayResponse resBody = (WXUnionPayResponse) response.getPreParseResponseBody();
                if (null == resBody) {
                    ToastUtil.show("没有拿到支付信息", activity);
                    return;
                }
                // The server's actualAmount is kept in the Holder singleton's remark field before
                // WeChat opens.
                Holder.getInstance().remark = resBody.actualAmount;
                String appid = resBody.appId;
                String partnerid = resBody.partnerId;
                String prepayid = resBody.prepayId;
                String noncestr = resBody.nonceStr;
                String sign = resBody.sign;
                String timestamp = resBody.timeStamp;
                String packageValue = resBody.packageValue;

                // A second API object is created and registered with the server's appId, the same
                // id the PayReq carries.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, appid);
                msgApi.registerApp(appid);
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.packageValue = packageValue;
                req.sign = sign;
                msgApi.sendReq(req);
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo ri) {
                // Non-success replies become a PayParams event carrying the code and description,
                // not a toast.
                EventBus.getDefault().post(new PayParams(response.getRspCode(), response.getRspDesc(), ""));
            }

            @Override
            public void onError(ErrorInfo errInfo, RequestInfo ri) {
                ToastUtil.show(errInfo.getDesc(), activity);
            }
        });
    }
}
