package com.qualerel.cache.backend;

/**
 * A store a CacheManager holds. StoreBase is the plain store with nothing to override.
 */
public interface CacheStore {

    class StoreBase implements CacheStore {
    }
}
