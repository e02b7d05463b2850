/*
 * Holds one lazily created Gson used to parse JSON strings into typed objects. The Gson does not
 * HTML-escape and skips fields annotated with JsonExclude. It also has a deserializer registered
 * for the raw HashMap type that copies a JSON object's top-level members into a map. Callers go
 * through getInstance, then fromJson.
 */
package com.ly.fn.ins.android.webview.bridge2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qualerel.lib.core.encode.json.JsonExclude;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Gson帮助类，处理反序列化的对象
 */
public class GsonHelper {
    private static GsonHelper instance;
    private Gson gson;

    /**
     * Declared as a field initializer so it exists before the constructor body hands it to the
     * builder; field initializers run before the constructor body.
     */
    ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Only the annotation decides; shouldSkipClass returns false, so no whole class is
            // skipped.
            return f.getAnnotation(JsonExclude.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };


    private GsonHelper() {
        gson = new GsonBuilder().disableHtmlEscaping()
                .setExclusionStrategies(exclusionStrategy)
                .registerTypeAdapter(new TypeToken<HashMap>() {
                }.getType(), new JsonDeserializer<Object>() {
                    @Override
                    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                            throws JsonParseException {
                        return toHashMap(json, typeOfT, context);
                    }

                    /**
                     * 将JsonObject里面的键和值转化成HashMap对象
                     *
                     * @return HashMap
                     */
                    public HashMap<String, Object> toHashMap(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                            throws JsonParseException {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // getAsJsonObject throws IllegalStateException for arrays and primitives,
                        // so only JSON objects can pass through here.
                        Set<Map.Entry<String, JsonElement>> entrySet = json.getAsJsonObject().entrySet();
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            // Values stay as JsonElement and are not converted: {"a":1,"b":{}}
                            // yields a→JsonPrimitive 1 and b→an empty JsonObject.
                            map.put(entry.getKey(), entry.getValue());
                        }
                        return map;
                    }
                })
                .create();
    }


    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public synchronized static GsonHelper getInstance() {
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    /**
     * Throws JsonSyntaxException when the text does not fit the requested type.
     */
    public <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }
}
