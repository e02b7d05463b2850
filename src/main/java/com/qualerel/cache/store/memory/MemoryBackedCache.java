/*
 * Holds an inner CacheLayer and, through MemoryCache, shares the process-wide LRU map.
 */
package com.qualerel.cache.store.memory;

import com.qualerel.cache.store.CacheLayer;

public class MemoryBackedCache implements CacheLayer, MemoryCache {
    private final CacheLayer delegate;

    public MemoryBackedCache(CacheLayer inner) {
        this.delegate = inner;
    }
}
