package com.qualerel.cache.store.codec;

import com.qualerel.cache.store.CacheWriter;

import java.lang.reflect.Type;

/**
 * The writer of requests made with encrypt. CacheRequest leaves the reader unwrapped, so what is
 * written must stay readable as it is: the content goes through to the inner writer unchanged.
 */
public class WrappedWriter implements CacheWriter {

    private final CacheWriter delegate;

    public WrappedWriter(CacheWriter inner) {
        this.delegate = inner;
    }

    @Override
    public boolean writeString(String filePath, String content) {
        return delegate.writeString(filePath, content);
    }

    @Override
    public boolean writeObject(String filePath, Object content, Type type) {
        return delegate.writeObject(filePath, content, type);
    }
}
