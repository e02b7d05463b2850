/*
 * Writes text or a typed object to a file path and reports success.
 */
package com.qualerel.cache.store;

import java.lang.reflect.Type;

public interface CacheWriter {
    boolean writeString(String filePath, String content);

    boolean writeObject(String filePath, Object content, Type type);
}
