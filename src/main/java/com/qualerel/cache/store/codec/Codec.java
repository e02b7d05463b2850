package com.qualerel.cache.store.codec;

import com.qualerel.cache.file.FileUtils;
import com.qualerel.cache.store.CacheLayer;
import com.qualerel.cache.store.CacheReader;
import com.qualerel.cache.store.CacheWriter;

/**
 * Reads and writes cache files. Strings are stored as plain text; subclasses choose how objects
 * are stored. A null path (no storage available) reads null and writes nothing.
 */
public abstract class Codec implements CacheReader, CacheWriter, CacheLayer {

    @Override
    public String readString(String filePath) {
        return filePath == null ? null : FileUtils.readString(filePath);
    }

    @Override
    public boolean writeString(String filePath, String content) {
        return filePath != null && content != null && FileUtils.writeString(filePath, content);
    }
}
