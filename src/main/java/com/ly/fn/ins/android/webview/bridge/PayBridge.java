/*
 * Runs payments requested by the page and reports the outcomes back to JavaScript. pay_alipay
 * parses a PayOrderResponse, runs the Alipay PayTask on the io scheduler and maps its resultStatus
 * to a PayResult. Then, on the main thread, it stores the envelope in payRequest and calls
 * sendPayResult, which sends the result code and message as JSON through the host's callback
 * handler. pay_weixin instead hands the raw request to the host's WeChat pay tool once parsing
 * finishes. PayResult fixes the codes and messages sent to the page.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.pay.PayOrderResponse;
import com.ly.fn.ins.android.webview.entity.pay.PayOrderResult;
import com.ly.fn.ins.android.webview.entity.pay.PayResponse;
import com.ly.fn.ins.android.webview.bridge2.WebUtils;
import com.ly.fn.ins.android.webview.bridge2.WebappHost;
import com.qualerel.pay.entity.Result;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 支付
 */
public class PayBridge {

    /**
     * web view host
     */
    private WebappHost webViewHost;

    /**
     * Js interface name like _tc
     */
    private BridgeTypes.JsInterface interfaceType;

    /**
     * Holds the envelope of the pay_alipay call whose result is being sent. sendPayResult reads the callback plugin
     * name, tag name and tagname from it.
     */
    private H5CallEnvelope<PayOrderResponse> payRequest;


    /**
     * Log tag for failures caught in pay_weixin.
     */
    private String tag = "WebviewPay";


    public PayBridge(WebappHost webViewHost, BridgeTypes.JsInterface type) {
        super();
        this.webViewHost = webViewHost;

        this.interfaceType = type;
    }


    /**
     * 发起支付
     */
    @JavascriptInterface
    public void pay_alipay(String content) {
        // Carries the parsed envelope from the map step on the io thread to the subscriber on the
        // main thread, where it becomes the payRequest field.
        final AtomicReference<H5CallEnvelope<PayOrderResponse>> callRequest = new AtomicReference<H5CallEnvelope<PayOrderResponse>>();
        WebUtils.fetchJson(content, PayOrderResponse.class).subscribeOn(Schedulers.io()).map(new Function<H5CallEnvelope<PayOrderResponse>, PayResult>() {
            @Override
            public PayResult apply(H5CallEnvelope<PayOrderResponse> payOrderResponseH5CallEnvelope) throws Exception {
                callRequest.set(payOrderResponseH5CallEnvelope);
                // This local shadows the payRequest field; the field is assigned only in the
                // subscriber below.
                H5CallEnvelope<PayOrderResponse> payRequest = payOrderResponseH5CallEnvelope;
                PayResult payResult = null;
                // When payOrderInfo is present, the blocking Alipay call runs here on the io
                // thread. When the envelope is present but incomplete, the result is _errorParam
                // and Alipay is not called.
                if (payRequest != null && payRequest.param != null && payRequest.param.payOrderInfo != null) {
                    payResult = runAlipay(payRequest.param.payOrderInfo.payContent);
                } else if (payRequest != null) {
                    payResult = PayResult._errorParam;
                }

                return payResult;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PayResult>() {
            @Override
            public void accept(PayResult payResult) throws Exception {
                // The field must be set before sendPayResult runs, because sendPayResult reads the
                // callback names and tagname from it.
                payRequest = callRequest.get();
                sendPayResult(payResult);
            }
        });
    }


    @JavascriptInterface
    public void pay_weixin(String content){
        // The request built from the raw content is what the WeChat pay tool receives; the parsed
        // PayOrderResult is not passed on.
        final H5CallRequest request = H5CallRequest.createH5CallContent(content);
        Observable observable = WebUtils.fetchJson(content, PayOrderResult.class);
        // The catch covers only exceptions raised while setting up the subscription; failures
        // inside the asynchronous chain do not reach it.
        try {
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<H5CallEnvelope<PayOrderResult>>() {
                @Override
                public void accept(H5CallEnvelope<PayOrderResult> payOrderResultH5CallEnvelope) throws Exception {
                    webViewHost.getWxPayTools().pay(request);
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }


    private PayResult runAlipay(String payParams) {
        // PayTask.pay blocks until Alipay returns its result string, and Result parses that string
        // to get resultStatus.
        PayTask alipay = new PayTask(webViewHost.getWebappActivity());
        String resultInfo = alipay.pay(payParams, true);
        Result result = new Result(resultInfo);

        return mapResultStatus(result.resultStatus);
    }

    /**
     * 支付结果状态值映射
     */
    private PayResult mapResultStatus(String resultStatus) {
        // Example: "9000" gives _success (code "0"), "8000" gives _payToBeConfirmed and "6001"
        // gives _cancel. Any other non-empty status gives _error, and a null or empty status gives
        // null.
        if (TextUtils.equals(resultStatus, "9000")) {
            return PayResult._success;
        } else if (TextUtils.equals(resultStatus, "8000")) {
            return PayResult._payToBeConfirmed;
        } else if(TextUtils.equals(resultStatus, "6001")) {
            return PayResult._cancel;
        } else if(!TextUtils.isEmpty(resultStatus)) {
            return PayResult._error;
        }
        return null;
    }


    /**
     * 发送支付结果给JS
     */
    private void sendPayResult(PayResult payResult) {
        // 返回支付结果
        if (payRequest != null) {
            // tagname comes from the envelope's param and stays null when param is null; the
            // plugin and tag names come from the envelope itself.
            String tagName = null;
            if(payRequest.param != null){
                tagName = payRequest.param.tagname;
            }
            // Example: _cancel puts payResult "2" and message 取消支付 into the JSON passed to callJs.
            PayResponse payResponse = new PayResponse();
            payResponse.payResult = payResult.getResult();
            payResponse.message = payResult.getMessage();
            String callBackValue = com.qualerel.lib.core.encode.json.JsonParser.getInstance().toJson(payResponse);
            webViewHost.getWebviewCallBackHandler().callJs(payRequest.CBPluginName, payRequest.CBTagName, tagName, callBackValue);
        }
    }


    /**
     * Each constant pairs the result code sent to the page with its message; the codes run from
     * "0" to "4" in declaration order.
     */
    public enum PayResult {
        _success("0", "成功"),
        _error("1", "失败"),
        _cancel("2", "取消支付"),
        _errorParam("3", "参数错误"),
        _payToBeConfirmed("4", "支付结果确认中");

        private String sResult;
        private String sMessage;

        private PayResult(String sResult, String sMessage) {
            this.sResult = sResult;
            this.sMessage = sMessage;
        }

        public String getResult() {
            return sResult;
        }

        public String getMessage() {
            return sMessage;
        }
    }
}
