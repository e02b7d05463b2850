/*
 * Turns a web page's network call into a native HTTP request and sends the reply back to the
 * page's JavaScript. sendRequest stores the envelope, builds a NetRequest through
 * buildRequestInfo, sets timeouts on an OkHttp-based task and runs it on the foreground
 * dispatcher. NetworkListener later reads the stored envelope to address callJs with the plugin
 * name, the callback tag and the request tagname. buildRequestInfo turns the page's body string or
 * map into a parameter map, and adds a signature made by encryptSignData when signData is present.
 */
package com.ly.fn.ins.android.webview.bridge2;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.common.WebRequest;
import com.qualerel.crypto.Crypto;
import com.qualerel.lib.core.encode.base64.Base64Util;
import com.qualerel.net.HttpTask;
import com.qualerel.net.impl.okhttp.OKHttpTask;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.call.CallFactory;
import com.qualerel.netframe.call.Dispatcher;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.exception.ExceptionLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 封装网络请求模块
 */
public class ApiRequestHandler{

    /**
     * Supplies the activity used when building the request and the JS caller that the listener
     * answers through.
     */
    private WebappHost host;
    /**
     * NetworkListener reads this field when a callback fires, not a copy taken at send time, so
     * the names it uses are those of the most recent sendRequest.
     */
    private H5CallEnvelope<WebRequest> callbackData;

    public ApiRequestHandler(WebappHost host){
        this.host = host;
    }

    /**
     * 发送网络请求
     */
    public void sendRequest(H5CallEnvelope<WebRequest> callbackData){
        // Stored before the request is built because the listener has no other way to reach the
        // callback names. When param is null nothing is sent and no callback reaches the page.
        this.callbackData = callbackData;

        //网络请求标签
        if(callbackData.param!=null){

            NetRequest requestInfo = buildRequestInfo(callbackData.param, host.getWebappActivity());

            HttpTask task = new OKHttpTask();
            // Read timeout in seconds, given as a string. "15" gives 15 s. "0", "-3" and "abc"
            // (the parse fails and the value stays 0) give 40 s. An empty value leaves the task's
            // own read timeout untouched.
            String timeoutInterval = callbackData.param.timeoutInterval;
            if (!TextUtils.isEmpty(timeoutInterval)) {
                int timeoutIntervalVal = 0;
                try {
                    timeoutIntervalVal = Integer.valueOf(timeoutInterval);
                } catch (NumberFormatException e) {
                    //ignore
                }
                if (timeoutIntervalVal > 0) {
                    task.setReadTimeout(timeoutIntervalVal, TimeUnit.SECONDS);
                } else {
                    task.setReadTimeout(40, TimeUnit.SECONDS);
                }
            }
            // The connect timeout is fixed at 3 s, whatever the page asks for.
            task.setConnectTimeout(3, TimeUnit.SECONDS);

            Dispatcher dispatcher = NetFrameManager.getDispatcher(NetFrameManager.Priority.FOREGROUND);
            // WebRequestCallback receives the call's log events and discards them; NetworkListener
            // receives the outcome.
            CallFactory callFactory = new CallFactory(dispatcher, task, new WebRequestCallback(host.getWebappActivity()));
            NetFrame.create(callFactory).execute(requestInfo, new NetworkListener());
        }
    }

    /**
     * Builds the parameter map from reqBodyObj when it is a HashMap, otherwise from reqbody, which
     * holds JSON members without the outer braces, e.g. "id":"5" becomes {"id":"5"}.
     */
    public static NetRequest buildRequestInfo(WebRequest webRequest, Activity context){
        String reqBody = "";
        if(!TextUtils.isEmpty(webRequest.reqbody)){
            reqBody = webRequest.reqbody;
        }
        // A body that does not start with a quote is URL-decoded. If UTF-8 decoding throws, the
        // platform-default decoder is used instead. If that also throws, the body is kept as is.
        if (!TextUtils.isEmpty(reqBody) && !reqBody.startsWith("\"")) {
            try {
                reqBody = URLDecoder.decode(reqBody, "UTF-8");
            } catch (Exception e) {
                try {
                    reqBody = URLDecoder.decode(reqBody);
                } catch (IllegalArgumentException e2) {
                    //ignore
                }
            }
        }
        // Appends the signature as one more member. For the body "a":"1" with no signParam the
        // result is "a":"1","hySignedData":"<sig>". An empty body gets no leading comma.
        if(!TextUtils.isEmpty(webRequest.signData)){
            //参数加签
            String sigData = encryptSignData(webRequest.signData, webRequest.signType);
            reqBody=reqBody + (TextUtils.isEmpty(reqBody) ? "" : ",")
                    + "\""
                    + (TextUtils.isEmpty(webRequest.signParam) ? "hySignedData" : webRequest.signParam)
                    + "\":\"" + sigData
                    + "\"";
        }
        HashMap params = null;
        // A HashMap in reqBodyObj takes precedence over the string body and receives the signature
        // under the same key. The map held by webRequest is modified in place.
        if(webRequest.reqBodyObj != null && webRequest.reqBodyObj instanceof HashMap) {
            params = (HashMap) webRequest.reqBodyObj;
            //参数加签
            if(!TextUtils.isEmpty(webRequest.signData)) {
                String sigData = encryptSignData(webRequest.signData, webRequest.signType);
                params.put((TextUtils.isEmpty(webRequest.signParam) ? "hySignedData" : webRequest.signParam), sigData);
            }
        }
        // Only the string path goes through Gson, which parses the braced text into the map; text
        // it cannot parse raises an exception out of this method.
        if(params == null){
            reqBody = "{" + reqBody + "}";
            params =  GsonHelper.getInstance().fromJson(reqBody, new TypeToken<HashMap<String,Object>>(){}.getType());
        }
        return RequestFactory.create(webRequest.getWebIService(), params, null);
    }


    /**
     * Forwards each outcome to the page through callJs with the same three names; only the payload
     * differs.
     */
    private class NetworkListener extends NetCallbackAdapter {
        @Override
        public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
            // A null response reaches the page as a null result.
            String result = null;
            if (jsonResponse != null) {
                result = jsonResponse.getResponseContent();
            }
            host.getWebviewCallBackHandler().callJs(callbackData.CBPluginName, callbackData.CBTagName, callbackData.param.tagname, result);
        }

        @Override
        public void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo) {
            host.getWebviewCallBackHandler().callJs(callbackData.CBPluginName, callbackData.CBTagName, callbackData.param.tagname, jsonResponse.getResponseContent());
        }

        @Override
        public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
            // The header built by ErrorHeaderFactory is nested under response.header, so the page
            // receives {"response":{"header":...}}.
            String errResult = "{\"response\":{\"header\":" + ErrorHeaderFactory.buildErrorHeader(errorInfo).toString() + "}}";
            host.getWebviewCallBackHandler()
                    .callJs(callbackData.CBPluginName, callbackData.CBTagName, callbackData.param.tagname, errResult);


        }
    }

    /**
     * Encrypts with Crypto.encryptTrainHy when businessType is "train", otherwise with
     * Crypto.encrypt, then Base64-encodes the result. If UTF-8 were unsupported, the error is
     * logged and the unsigned data itself is returned.
     */
    private static String encryptSignData(String data, String businessType) {
        byte[] sig = Base64Util.encode(("train".equals(businessType) ? Crypto.encryptTrainHy(data) : Crypto.encrypt(data)));
        try{
            return new String(sig, "UTF-8");
        }catch(UnsupportedEncodingException e1) {
            ExceptionLogger.logError(e1);
            return data;
        }
    }



}
