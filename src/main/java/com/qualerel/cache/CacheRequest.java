/*
 * Describes one cache read or write and builds the file path it works on. The constructor picks a
 * codec from the storage type and wraps the reader and writer with the shared memory cache when
 * asked. When encryption is asked for, it wraps the writer once more. Fluent setters then fix
 * expiry, storage mode, directory and key. Every read or write resolves the path again: the
 * strategy for the storage mode gives a base directory, the cache name is added as a folder, and
 * then come the directory and a hash of key and expiry.
 */
package com.qualerel.cache;

import android.content.Context;

import com.qualerel.cache.store.CacheLayer;
import com.qualerel.cache.store.CacheReader;
import com.qualerel.cache.store.CacheWriter;
import com.qualerel.cache.store.codec.Codec;
import com.qualerel.cache.store.codec.ExpiringReader;
import com.qualerel.cache.store.codec.JsonCodec;
import com.qualerel.cache.store.codec.StreamCodec;
import com.qualerel.cache.store.codec.WrappedWriter;
import com.qualerel.cache.store.memory.MemoryBackedCache;
import com.qualerel.cache.store.memory.MemoryReader;
import com.qualerel.cache.store.memory.MemoryWriter;
import com.qualerel.cache.strategy.FileStrategy;
import com.qualerel.cache.strategy.SdcardStrategy;
import com.qualerel.cache.strategy.StorageStrategy;
import com.qualerel.cache.util.KeyHasher;
import com.qualerel.cache.util.StrategyFactory;

import java.io.File;
import java.lang.reflect.Type;

public class CacheRequest {


    public enum StorageType {
        OBJ_STREAM, OBJ_JSON
    }

    private static final KeyHasher keyHasher = new KeyHasher();
    private static final StrategyFactory strategyFactory = new StrategyFactory() {
        @Override
        public StorageStrategy create(int mode) {
            // 1: internal files only, 2: sdcard only, anything else: sdcard when available
            switch (mode) {
                case 1:
                    return new FileStrategy();
                case 2:
                    // Mode 2 yields null when there is no sdcard, which makes getRootPath and
                    // resolvePath return null.
                    return isSdcardAvailable() ? new SdcardStrategy() : null;
                default:
                    return isSdcardAvailable() ? new SdcardStrategy() : new FileStrategy();
            }
        }

    };

    private final Context context;


    private final Codec baseCodec;
    private CacheLayer layer;
    private CacheReader reader;
    private CacheWriter writer;


    /**
     * Defaults to -1, and withoutExpiry stores -2; on each read or write the value goes both to
     * the key hasher and to ExpiringReader.
     */
    private long expiry = -1L;

    private String directory;

    private String key;

    /**
     * Package-private so that CacheManager.newRequest can set it to the cache name; it becomes a
     * folder under the strategy's base directory.
     */
    String fileName;

    /**
     * The value 3 hits the factory's default branch, which uses the sdcard when it is available
     * and internal files otherwise.
     */
    private int storageMode = 3;

    CacheRequest(Context context, boolean encrypt, boolean memoryEnabled, StorageType storageType) {
        this.context = context.getApplicationContext();



        Codec codec;
        switch (storageType) {
            case OBJ_STREAM:
                codec = new StreamCodec();
                break;
            case OBJ_JSON:
            default:
                codec = new JsonCodec();
                break;
        }

        CacheReader cacheReader;
        CacheWriter cacheWriter;
        CacheLayer cacheLayer;
        // The memory wrappers each delegate to the codec; without them the codec itself serves as
        // reader, writer and layer.
        if (memoryEnabled) {
            cacheReader = new MemoryReader(codec);
            cacheWriter = new MemoryWriter(codec);
            cacheLayer = new MemoryBackedCache(codec);
        } else {
            cacheReader = codec;
            cacheWriter = codec;
            cacheLayer = codec;
        }

        if (encrypt) {
            cacheWriter = new WrappedWriter(cacheWriter);
        }

        this.baseCodec = codec;
        this.reader = cacheReader;
        this.writer = cacheWriter;
        this.layer = cacheLayer;
    }

    public CacheRequest withoutExpiry() {
        return expiresIn(-2L);
    }

    public CacheRequest expiresIn(long time) {
        this.expiry = time;
        return this;
    }

    public CacheRequest useSimpleStrategy() {
        storageMode = 1;
        return this;
    }

    public CacheRequest useAutoStrategy() {
        storageMode = 3;
        return this;
    }

    public CacheRequest withPath(String directory, String key) {
        this.directory = directory;
        this.key = key;
        return this;
    }

    public CacheRequest withDirectory(String directory) {
        return withPath(directory, key);
    }

    public CacheRequest withKey(String key) {
        return withPath(directory, key);
    }

    private File fileFor(StorageStrategy strategy) {
        if (strategy == null) {
            return null;
        }

        // A null name leaves the path at the strategy's base directory itself.
        final String file = fileName == null ? "" : fileName;
        return new File(strategy.baseDir(context), file);
    }

    /**
     * The folder every path of this request is built in (the storage base plus the cache name), or
     * null when the storage is not available.
     */
    public String getRootPath() {
        final File file = fileFor(strategyFactory.create(storageMode));
        return file == null ? null : file.getAbsolutePath();
    }

    public String resolvePath() {
        final StorageStrategy strategy = strategyFactory.create(storageMode);
        final File file = fileFor(strategy);
        if (file == null) {
            return null;
        }

        // A regular file sitting at the cache-name path is removed so that the name can be used as
        // a folder.
        if (file.exists() && file.isFile()) {
            file.delete();
        }

        // For example, base /data/files, cache name app, directory users and a key hashed to h
        // give /data/files/app/users/h.
        return CacheRequest.joinPath(file, directory, keyHasher.hash(key, expiry));
    }

    CacheReader getReader() {
        // A new wrapper is made on each call, so the expiry set at the time of the read is the one
        // applied.
        return new ExpiringReader(reader, expiry);
    }

    CacheWriter getWriter() {
        return writer;
    }

    public boolean writeString(String content) {
        return content != null && getWriter().writeString(resolvePath(), content);
    }

    public boolean writeObject(Object object) {
        // getClass() gives the erased runtime class, so generic type arguments are lost; pass a
        // Type for generic objects.
        return object != null && writeObject(object, object.getClass());
    }

    public boolean writeObject(Object object, Type type) {
        return object != null && getWriter().writeObject(resolvePath(), object, type);
    }

    public <T> T readObject(Type type) {
        return getReader().readObject(resolvePath(), type);
    }

    public String readString() {
        return getReader().readString(resolvePath());
    }

    public static String joinPath(File baseDir, String dir, String file) {
        // A null directory puts the file straight under the base, so base /a with file h gives
        // /a/h.
        final File folder = new File(baseDir, dir == null ? "" : dir);
        return new File(folder, file).getAbsolutePath();
    }
}
