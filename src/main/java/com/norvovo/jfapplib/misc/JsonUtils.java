/*
 * Converts between JSON text and Java objects through one shared Jackson ObjectMapper that is
 * configured once in a static block. Unknown JSON properties are ignored on read, and null fields
 * are left out on write. Each method logs any failure and returns null instead of throwing.
 */
package com.norvovo.jfapplib.misc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norvovo.jfapplib.app.AppUtils;

import java.util.ArrayList;

/**
 * JSON基本解析工具
 */
public class JsonUtils {
    private static ObjectMapper mapper = new ObjectMapper();

    static {
        // Lets payloads carry extra fields that the target class lacks without failing the parse.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // On the write side, properties whose value is null are omitted from the output.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    public static <T> T fromJson(String content, final Class<T> valueType) {
        Object result;
        try {
            result = mapper.readValue(content, valueType);
        } catch (Exception e) {
            AppUtils.logException(e);
            return null;
        }
        return (T)result;
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> listFromJson(String content,
                                                final Class<T> vClass) {
        ArrayList<T> result = null;
        try {
            // Builds the type ArrayList<vClass> so elements are bound to vClass instead of generic
            // maps.
            JavaType t = mapper.getTypeFactory().constructParametrizedType(ArrayList.class, ArrayList.class, vClass);
            result = mapper.readValue(content, t);
        } catch (Exception e) {
            // On any failure, result stays null and null is returned.
            AppUtils.logException(e);
        }
        return result;
    }

    public static String toJson(final Object data) {
        String result = null;
        try {
            result = mapper.writeValueAsString(data);
        } catch (JsonProcessingException e) {
            AppUtils.logException(e);
            return null;
        }
        return result;
    }
}
