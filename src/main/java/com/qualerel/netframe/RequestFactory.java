/*
 * Builds NetRequest objects whose send text is computed once, at creation, by buildContent.
 * Whether the gateway envelope or the plain body is used depends only on whether the spec is a
 * ServiceRequest.
 */
package com.qualerel.netframe;

import com.qualerel.lib.core.encode.json.JsonParser;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.request.service.ServiceRequest;
import com.qualerel.netframe.wrapper.gateway.entity.RequestHead;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 生成 NetRequest：把请求体转成发送的JSON文本（NetRequest 的 tag）。
 * 按服务名走网关的请求（ServiceRequest）包成 {"request":{"header":请求头,"body":请求体}}，
 * 请求头由 NetFrameManager 的 HeadFactory 按服务名生成并签名；其他请求直接发送请求体的JSON。
 */
public class RequestFactory {

    private RequestFactory() {
    }

    /**
     * @param spec         请求定义
     * @param body         请求体，String 原样使用，其他对象转JSON
     * @param responseType 响应body的类型，可为null
     */
    public static NetRequest create(RequestSpec spec, Object body, Class<?> responseType) {
        // Because the content is built here, the head for a gateway request is fixed at creation
        // time, not at send time.
        return new NetRequest(spec, buildContent(spec, body), responseType);
    }

    static String buildContent(RequestSpec spec, Object body) {
        if (spec instanceof ServiceRequest) {
            // A fresh head is created for each request, keyed by that request's service name.
            RequestHead head = NetFrameManager.currentHeadFactory()
                    .createHead(((ServiceRequest) spec).getServiceName());
            // LinkedHashMap keeps the key order "header", then "body", when the map is handed to
            // the serializer.
            Map<String, Object> request = new LinkedHashMap<>();
            request.put("header", head);
            // Unlike the plain path, a String body is not used verbatim here; it goes to the
            // serializer like any other object.
            request.put("body", body);
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("request", request);
            return JsonParser.getInstance().toJson(envelope);
        }
        // A non-gateway request with no body sends empty text, not the JSON literal null.
        if (body == null) {
            return "";
        }
        // For example, the text {"a":1} is sent unchanged, while a Map holding a=1 is serialized
        // to its JSON form.
        return body instanceof String ? (String) body : JsonParser.getInstance().toJson(body);
    }
}
