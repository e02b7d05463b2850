/*
 * Requests a shared payment order from the gateway and, once the server returns a payment link,
 * opens the share sheet so another person can pay it. requestAgentPay stores the request and sends
 * it through the host activity with a loading dialog. Every gateway reply posts a PayParams event
 * tagged "df" on the EventBus, a parsed body starts sharing, and a network error shows its
 * description as a toast. Only a completed share is tracked, and it also ends the pay flow through
 * cancelPay.
 */
package com.qualerel.pay.payway;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.resBody.AgentPayRes;
import com.qualerel.pay.entity2.PayParams;
import com.qualerel.share.ShareHelper;
import com.qualerel.share.params.ShareParamsBuilder;
import com.qualerel.share.support.ShareImages;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.ui.ToastUtils;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 代付
 */
public class AgentPay extends PayWayBase {
    /**
     * Kept so the share callback, which runs after the request returns, can read projectTag for
     * the tracking label.
     */
    private PaymentReq paymentReq;
    private BasePayPlatformActivity activity;

    public AgentPay(BasePayPlatformActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void requestAgentPay(PaymentReq req) {
        // Must be stored before sending, because the completed-share callback reads it later.
        this.paymentReq = req;
        NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.AGENT_PAY), paymentReq, AgentPayRes.class);
        activity.sendRequest(request, new LoadingConfig.Builder().setLoadingMessage(R.string.payment_paying).build(), new NetCallbackAdapter() {

            @Override
            public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                AgentPayRes agentPayRes = (AgentPayRes) jsonResponse.getPreParseResponseBody();
                if (agentPayRes == null) {
                    ToastUtils.show("没有拿到支付信息", activity);
                    return;
                }

                ShareParamsBuilder builder = new ShareParamsBuilder();
                // Falls back to a bundled default image when the server sends an empty or null
                // image, so the share always has one.
                builder.image = TextUtils.isEmpty(agentPayRes.image) ? ShareImages.getDefaultImagePath(activity) : agentPayRes.image;
                builder.url = agentPayRes.payUrl;
                builder.title = agentPayRes.name;
                builder.text = agentPayRes.desc;


                ShareHelper.share(activity, builder, new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The event label is built from the project tag; for example, tag "hotel"
                        // gives "daifu_success_hotel".
                        TrackManager.getInstance(activity).trackEvent(activity, "a_1053", "daifu_success_" + paymentReq.projectTag);
                        // A completed share ends this pay flow on the host activity, while share
                        // errors and cancels leave it open.
                        activity.cancelPay();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });

            }

            @Override
            public void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo) {
                EventBus.getDefault().post(new PayParams(jsonResponse.getRspCode(), jsonResponse.getRspDesc(), "df"));
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                ToastUtils.show(errorInfo.getDesc(), activity);
            }
        });
    }
}
