package com.qualerel.cache.store.codec;

import com.qualerel.cache.Logger;
import com.qualerel.cache.store.CacheReader;

import java.io.File;
import java.lang.reflect.Type;

/**
 * Treats a file older than the expiry (milliseconds since it was last written) as absent and
 * deletes it. A non-positive expiry never expires, as in MemoryEntry.isExpired.
 */
public class ExpiringReader implements CacheReader {

    private final CacheReader delegate;
    private final long expiry;

    public ExpiringReader(CacheReader inner, long expiry) {
        this.delegate = inner;
        this.expiry = expiry;
    }

    @Override
    public String readString(String filePath) {
        return expired(filePath) ? null : delegate.readString(filePath);
    }

    @Override
    public <T> T readObject(String filePath, Type type) {
        return expired(filePath) ? null : delegate.<T>readObject(filePath, type);
    }

    private boolean expired(String filePath) {
        if (filePath == null || expiry <= 0) {
            return false;
        }
        final File file = new File(filePath);
        if (file.isFile() && System.currentTimeMillis() - file.lastModified() > expiry) {
            Logger.log("ExpiringReader", "EXPIRED %s", filePath);
            file.delete();
            return true;
        }
        return false;
    }
}
