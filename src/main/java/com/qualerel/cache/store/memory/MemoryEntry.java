/*
 * Holds a cached value with its write time. isExpired is true only when expiry is positive and
 * more milliseconds than expiry have passed.
 */
package com.qualerel.cache.store.memory;

public class MemoryEntry {
    private long timestamp;
    private Object value;

    public MemoryEntry(long timestamp, Object value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean isExpired(long expiry) {
        return expiry > 0 && System.currentTimeMillis() - timestamp > expiry;
    }
}
