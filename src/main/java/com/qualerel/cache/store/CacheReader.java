/*
 * Reads cached text or a typed object stored at a file path.
 */
package com.qualerel.cache.store;

import java.lang.reflect.Type;

public interface CacheReader {
    String readString(String filePath);

    <T> T readObject(String filePath, Type type);
}
