/*
 * Declares no methods; codecs and MemoryBackedCache are assigned to this type.
 */
package com.qualerel.cache.store;

public interface CacheLayer {
}
