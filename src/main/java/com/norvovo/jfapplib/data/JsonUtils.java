package com.norvovo.jfapplib.data;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 进程内对象传递：把对象登记为一个字符串句柄，可放进Intent/Bundle，再凭句柄取回同一个对象。
 * (回调、Handler等活对象无法转成JSON，这里保存的是对象本身)
 */
public class JsonUtils {
    private static final Map<String, Object> objects = new HashMap<>();
    private static final Map<Object, String> handles = new IdentityHashMap<>();
    private static long nextId = 0;

    /**
     * Returns the handle of object; the same object always gets the same handle. null gives null.
     */
    public static synchronized String toJson(Object object) {
        if (object == null) {
            return null;
        }
        String handle = handles.get(object);
        if (handle == null) {
            handle = "object:" + object.getClass().getName() + "@" + (++nextId);
            handles.put(object, handle);
            objects.put(handle, object);
        }
        return handle;
    }

    /**
     * The object registered under handle, or null for an unknown or null handle.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T fromJson(String handle) {
        if (handle == null) {
            return null;
        }
        return (T) objects.get(handle);
    }

    public static String serialize(Object object) {
        return toJson(object);
    }

    public static Object deserialize(String handle) {
        return fromJson(handle);
    }
}
