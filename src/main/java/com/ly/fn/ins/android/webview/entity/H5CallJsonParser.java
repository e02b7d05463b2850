package com.ly.fn.ins.android.webview.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Parses the JSON a page sends into an envelope whose param has the given class. A plain Gson:
 * string maps such as CacheSetRequest.setMap keep their strings (GsonHelper's HashMap reader is for
 * request bodies only).
 */
public class H5CallJsonParser {

    private static final Gson GSON = new Gson();

    /**
     * Malformed JSON throws to the caller; null or empty JSON gives null.
     */
    public static <T> H5CallEnvelope<T> fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(H5CallEnvelope.class, clazz).getType());
    }
}
