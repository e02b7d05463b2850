/*
 * Adapts JsonResponse to a gateway reply whose JSON wraps everything in a top-level "response"
 * object: the header is picked out of that object by hand, and the whole reply is parsed by
 * ResponseContainer. Each override reads the body text from realResponse by itself.
 */
package com.qualerel.netframe.wrapper.gateway.entity;

import android.text.TextUtils;

import com.qualerel.lib.core.encode.json.JsonParser;
import com.qualerel.lib.core.encode.json.entity.JSONException;
import com.qualerel.lib.core.encode.json.entity.JSONObject;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.ResponseContainer;
import com.qualerel.netframe.entity.ResponseContent;
import com.qualerel.netframe.exception.ParseException;

public class WrapperJsonResponse extends JsonResponse {

    public WrapperJsonResponse(NetRequest netRequest, RealResponse realResponse) throws HttpException {
        super(netRequest, realResponse);
    }

    /**
     * {
     * "response": {
     * "header": {...}
     * }
     * }
     */
    @Override
    public ResponseContent.Header getResponseHeader(RealResponse realResponse) throws HttpException {
        // The raw body is kept so that each ParseException below can carry it along with code -30.
        String bodyStr = realResponse.body().string();
        try {
            JSONObject json = new JSONObject(bodyStr);
            JSONObject responseObj = json.optJSONObject("response");

            if (responseObj != null) {
                String headerStr = responseObj.optString("header");
                // isEmpty rejects both null and an empty string, so a missing or blank "header"
                // fails here, e.g. {"response":{}}.
                if (TextUtils.isEmpty(headerStr)) {
                    throw new ParseException(-30, bodyStr, "The response json don't contain the node 'header' !");
                }
                return JsonParser.getInstance().fromJson(headerStr, ResponseContent.Header.class);
            } else {
                throw new ParseException(-30, bodyStr, "The response json don't contain the node 'response' !");
            }
        } catch (JSONException e) {
            throw new ParseException(-30, bodyStr, "The response string can't be format by json !");
        }
    }

    @Override
    public <T> ResponseContent<T> getResponseContent(RealResponse realResponse, Class<T> bodyClazz) {
        try {
            String json = realResponse.body().string();
            ResponseContainer<T> responseContainer = new ResponseContainer<>();
            // Any failure, in reading the body or in parsing it, is swallowed and the caller gets
            // null instead of content.
            return responseContainer.fromJson(json, bodyClazz).getResponse();
        } catch (Exception e) {
            return null;
        }
    }
}
