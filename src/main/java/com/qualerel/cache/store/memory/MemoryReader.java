/*
 * Serves a read from the shared LRU map when the path has an entry there, and otherwise passes the
 * read on to the wrapped reader. MemoryWriter fills the map after each successful write, so a hit
 * returns the value last written to that path in this process, unless the entry was evicted.
 */
package com.qualerel.cache.store.memory;

import com.qualerel.cache.Logger;
import com.qualerel.cache.store.CacheReader;

import java.lang.reflect.Type;

/**
 * Cache reader for memory
 */
public class MemoryReader implements MemoryCache, CacheReader {

    private final CacheReader delegate;

    public MemoryReader(CacheReader inner) {
        this.delegate = inner;
    }

    @Override
    public String readString(String filePath) {
        // A null path returns null without consulting the map or the delegate.
        if (filePath == null) {
            return null;
        }

        final MemoryEntry outdatedEntry = cache.get(filePath);
        if (outdatedEntry != null) {
            final Object value = outdatedEntry.getValue();
            // A non-String object cached by writeObject is not returned as text, and the read
            // falls through to the delegate.
            if (value != null && value instanceof String) {
                Logger.log("MemoryReader", String.format("MEMORY READ %s", filePath));
                return (String) value;
            }
        }
        return delegate.readString(filePath);
    }

    @Override
    public <T> T readObject(String filePath, Type modelType) {
        if (filePath == null) {
            return null;
        }

        final MemoryEntry outdatedEntry = cache.get(filePath);

        if (outdatedEntry != null) {
            final Object value = outdatedEntry.getValue();
            if (value != null) {
                Logger.log("MemoryReader", String.format("MEMORY READ %s", filePath));
                // The cast is unchecked, so a cached object of another type fails with
                // ClassCastException at the caller's assignment, not here.
                return (T) value;
            }
        }
        // A miss reads from the delegate, and the result is not added to the map.
        return delegate.readObject(filePath, modelType);
    }

}
