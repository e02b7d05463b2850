/*
 * A shared static LRU map of up to 30 entries, keyed by file path.
 */
package com.qualerel.cache.store.memory;

import android.util.LruCache;

public interface MemoryCache {
    LruCache<String, MemoryEntry> cache = new LruCache<>(30);
}
