package com.ly.fn.ins.android.webview.entity;

import com.google.gson.reflect.TypeToken;
import com.ly.fn.ins.android.webview.bridge2.GsonHelper;

/**
 * Parses the JSON a page sends into an envelope whose param has the given class.
 */
public class H5CallJsonParser {

    /**
     * Malformed JSON throws to the caller; null or empty JSON gives null.
     */
    public static <T> H5CallEnvelope<T> fromJson(String json, Class<T> clazz) {
        return GsonHelper.getInstance().fromJson(json, TypeToken.getParameterized(H5CallEnvelope.class, clazz).getType());
    }
}
