/*
 * Writes through to the wrapped writer first and, only when that write succeeds, records the
 * content and the current time in the shared LRU map under the same path. Later MemoryReader reads
 * of that path can then skip storage. A failed write leaves the map unchanged, so an older entry
 * for the path stays.
 */
package com.qualerel.cache.store.memory;

import com.qualerel.cache.Logger;
import com.qualerel.cache.store.CacheWriter;

import java.lang.reflect.Type;

public class MemoryWriter implements MemoryCache, CacheWriter {

    private final CacheWriter delegate;

    public MemoryWriter(CacheWriter inner) {
        this.delegate = inner;
    }

    @Override
    public boolean writeString(String filePath, String content) {
        if (delegate.writeString(filePath, content)) {
            Logger.log("MemoryWriter", String.format("MEMORY WRITE %s", filePath));
            cache.put(filePath, new MemoryEntry(System.currentTimeMillis(), content));
            return true;
        }
        return false;
    }

    @Override
    public boolean writeObject(String filePath, Object content, Type modelType) {
        if (delegate.writeObject(filePath, content, modelType)) {
            Logger.log("MemoryWriter", String.format("MEMORY WRITE %s", filePath));
            // The object itself is stored, not its serialized form, so later changes to it show up
            // in memory reads.
            cache.put(filePath, new MemoryEntry(System.currentTimeMillis(), content));
            return true;
        }
        return false;
    }

}
