/*
 * Wraps one shared Gson in a singleton, set up without HTML escaping and skipping fields marked
 * JsonExclude in both directions. fromJson and parse return null for empty or unparseable text,
 * not an exception; toJson writes any object under the same rules.
 */
package com.qualerel.lib.core.encode.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * JSON 解析，基于Gson；标记 JsonExclude 的字段不读不写
 */
public class JsonParser {
    private static final JsonParser INSTANCE = new JsonParser();

    private final Gson gson;

    private JsonParser() {
        gson = new GsonBuilder().disableHtmlEscaping()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(JsonExclude.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create();
    }

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    /**
     * 内容为空或格式不符时返回null
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        // Null and "" return here; Gson would give null for them anyway, not an object.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
