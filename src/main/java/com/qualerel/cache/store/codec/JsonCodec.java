package com.qualerel.cache.store.codec;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qualerel.cache.Logger;

import java.lang.reflect.Type;

/**
 * Stores objects as JSON text (Gson).
 */
public class JsonCodec extends Codec {

    private static final Gson gson = new Gson();

    @Override
    public <T> T readObject(String filePath, Type type) {
        final String json = readString(filePath);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            // A file that no longer parses as the type reads as a miss.
            Logger.log("JsonCodec", "JSON READ FAILED %s", filePath);
            return null;
        }
    }

    @Override
    public boolean writeObject(String filePath, Object content, Type type) {
        return content != null && writeString(filePath, gson.toJson(content, type));
    }
}
