/*
 * Runs a WeChat app payment for an H5 request and reports the outcome back to the page. pay checks
 * the WeChat app, reads the order from the request, keeps the request as pendingCall, registers
 * the SDK and this object on EventBus, and then sends the PayReq. The result arrives as a
 * PayResult event in onEvent, which answers through the host's callback handler, clears the
 * pending state and unregisters. release drops the SDK registration and the EventBus subscription.
 */
package com.ly.fn.ins.android.webview.bridge2;

import com.qualerel.utils.ui.ToastUtils;
import com.ly.fn.ins.android.webview.bridge.PayBridge;
import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.pay.PayOrderInfo;
import com.ly.fn.ins.android.webview.entity.pay.PayOrderResult;
import com.ly.fn.ins.android.webview.entity.pay.PayResponse;
import com.ly.fn.ins.android.webview.entity.pay.PayResult;
import com.ly.fn.ins.android.webview.entity.pay.WxPayParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WxPayHandler {

      private WebappHost host;

      private IWXAPI api;

      private H5CallRequest pendingCall;

      private WxPayParams pendingOrder;

      public WxPayHandler(WebappHost host) {
        this.host = host;
      }

      // paymentResult: 0 = success, 2 = cancelled, anything else = failure
      public void onEvent(PayResult result) {
        if (pendingOrder != null) {
          int paymentResult = result.paymentResult;
          if (paymentResult == 0) {
            // On success the WebView loads the order's successInfo URL.
            host.getWebView().loadUrl(pendingOrder.successInfo);
            onPayOrderAbort(pendingOrder, "", host);
          } else if (paymentResult == 2) {
            ToastUtils.showToast("", host.getWebappActivity());
            onPayOrderAbort(pendingOrder, "", host);
          } else {
            ToastUtils.showToast("", host.getWebappActivity());
            onPayOrderAbort(pendingOrder, "", host);
          }
          pendingOrder = null;

        } else if (pendingCall != null) {
          int paymentResult = result.paymentResult;
          if (paymentResult == 0) {
            sendPayResult(PayBridge.PayResult._success);
          } else if (paymentResult == 2) {
            sendPayResult(PayBridge.PayResult._cancel);
          } else {
            sendPayResult(PayBridge.PayResult._error);
          }
          // Cleared only after sendPayResult, which reads pendingCall to find the callback.
          pendingCall = null;
        }
        EventBus.getDefault().unregister(this);
      }

      public void pay(H5CallRequest requestObject) {
        // This SDK instance is used only for the install and version checks. The instance that
        // sends the request is built in register with the order's appId.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(host.getWebappActivity(), "");
        if (!wxApi.isWXAppInstalled()) {
          ToastUtils.showToast("", host.getWebappActivity());
          return;
        }

        // Payment is refused when the installed app reports a support level below this fixed
        // threshold.
        boolean isWXSupport = wxApi.getWXAppSupportAPI() >= 570425345;
        if (!isWXSupport) {
          ToastUtils.showToast("",
              host.getWebappActivity());
          return;
        }

        H5CallEnvelope<PayOrderResult> h5CallContent = requestObject.getH5CallContentObject(PayOrderResult.class);
        if(h5CallContent == null){
          return;
        }

        if(h5CallContent.param == null ||
                h5CallContent.param.payOrderInfo == null){
          return;
        }

        // Stored before the request is sent so that onEvent can route the result back to this
        // call.
        pendingCall = requestObject;
        WxPayParams payOrderInfo = h5CallContent.param.payOrderInfo;

        String appId = payOrderInfo.appId;
        register(appId);

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = payOrderInfo.partnerId;
        req.prepayId = payOrderInfo.prepayId;
        req.nonceStr =  payOrderInfo.nonceStr;
        req.timeStamp = payOrderInfo.timeStamp;
        req.packageValue = payOrderInfo.packageValue;
        req.sign = payOrderInfo.sign;

        api.sendReq(req);
      }

      private void onPayOrderAbort(WxPayParams customWeixinPayJsonParamsInfo, String orderSn, WebappHost webHost) {
      }

      private void register(String appID) {
        // Replaces api with an instance bound to the order's appId, and sendReq below uses that
        // instance.
        api = WXAPIFactory.createWXAPI(host.getWebappActivity(), appID);
        api.registerApp(appID);

        // 注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
          EventBus.getDefault().register(this);
        }
      }

      /**
       * 发送支付结果到js.
       */
      private void sendPayResult(PayBridge.PayResult result) {
        if (result == null) {
          return;
        }
        PayResponse payResponse = new PayResponse();
        payResponse.payResult = result.getResult();
        payResponse.message = result.getMessage();
        // The host's callback handler reads the reply callback names from pendingCall, so this
        // must run while pendingCall is still set.
        host.getWebviewCallBackHandler().invokeCallback(pendingCall, payResponse);
      }

      public void release() {
        if (api != null) {
          api.unregisterApp();
          api = null;
        }
        // 注销eventBus
        EventBus.getDefault().unregister(this);
      }
    }
