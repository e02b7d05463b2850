package com.norvovo.jfapplib.data;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 进程内对象传递：把对象登记为一个字符串句柄，可放进Intent/Bundle，再凭句柄取回同一个对象。
 * (回调、Handler等活对象无法转成JSON，这里保存的是对象本身)
 * Each handle holds its object until it has been read back as often as it was handed out; after
 * that only weakly, so a screen can read it again while the object lives elsewhere.
 */
public class JsonUtils {
    private static final Map<String, Object> objects = new HashMap<>();
    private static final Map<Object, String> handles = new IdentityHashMap<>();
    private static final Map<String, Integer> unread = new HashMap<>();
    private static final Map<String, WeakReference<Object>> delivered = new HashMap<>();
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
            // a delivered object keeps its handle; handles of collected objects are dropped
            Iterator<Map.Entry<String, WeakReference<Object>>> entries = delivered.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, WeakReference<Object>> entry = entries.next();
                Object old = entry.getValue().get();
                if (old == object) {
                    handle = entry.getKey();
                }
                if (old == null || old == object) {
                    entries.remove();
                }
            }
            if (handle == null) {
                handle = "object:" + object.getClass().getName() + "@" + (++nextId);
            }
            handles.put(object, handle);
            objects.put(handle, object);
        }
        Integer count = unread.get(handle);
        unread.put(handle, count == null ? 1 : count + 1);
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
        Object object = objects.get(handle);
        if (object == null) {
            WeakReference<Object> reference = delivered.get(handle);
            return reference == null ? null : (T) reference.get();
        }
        int count = unread.get(handle) - 1;
        if (count > 0) {
            unread.put(handle, count);
        } else {
            unread.remove(handle);
            objects.remove(handle);
            handles.remove(object);
            delivered.put(handle, new WeakReference<>(object));
        }
        return (T) object;
    }

    public static String serialize(Object object) {
        return toJson(object);
    }

    public static Object deserialize(String handle) {
        return fromJson(handle);
    }
}
