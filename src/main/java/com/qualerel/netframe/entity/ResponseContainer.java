/*
 * Parses the gateway's outer response JSON in two steps. Gson's tree parser locates the response
 * object. Then the header and body are each turned back into JSON text and bound to typed objects
 * by JsonParser.
 */
package com.qualerel.netframe.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualerel.lib.core.encode.json.JsonParser;

/**
 * 网关返回的外层：{"response":{"header":{...},"body":{...}}}
 */
public class ResponseContainer<T> {
    private ResponseContent<T> response;

    public ResponseContainer() {
    }

    /**
     * 按给定类型解析body；类型为null时只解析header。不是网关格式时抛出运行时异常
     */
    public ResponseContainer<T> fromJson(String json, Class<T> bodyClass) {
        // parseString throws on malformed text, and getAsJsonObject throws IllegalStateException
        // when the root is not an object.
        JsonObject root = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        // A missing "response" key gives null here, so the next line throws NullPointerException.
        JsonObject content = root.getAsJsonObject("response");
        JsonElement headerJson = content.get("header");
        JsonElement bodyJson = content.get("body");
        ResponseContent.Header header = headerJson == null ? null
                : JsonParser.getInstance().fromJson(headerJson.toString(), ResponseContent.Header.class);
        // A body that is absent or JSON null gives a null body, the same as passing no class.
        T body = (bodyClass == null || bodyJson == null || bodyJson.isJsonNull()) ? null
                : JsonParser.getInstance().fromJson(bodyJson.toString(), bodyClass);
        // Returns a new container and leaves this one untouched, so any instance can serve as the
        // entry point.
        ResponseContainer<T> container = new ResponseContainer<>();
        container.response = new ResponseContent<>(header, body);
        return container;
    }

    public ResponseContent<T> getResponse() {
        return response;
    }
}
