/*
 * Keeps one process-wide manager, built from the application context, and hands out CacheRequest
 * objects whose file name is the configured cache name. getInstance builds the instance on its
 * first call, and later calls return that instance and ignore the context passed. A name set
 * through setCacheName reaches only requests created afterwards, because newRequest copies it when
 * the request is created.
 */
package com.qualerel.cache;

import android.content.Context;
import android.text.TextUtils;

import com.qualerel.cache.backend.CacheStore;

public class CacheManager {

    static CacheManager instance;

    private final Context context;

    private String cacheName;

    private final CacheStore cacheStore;
    private final CacheStore backupStore;

    static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public CacheManager build() {
            return new CacheManager(context);
        }
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new Builder(context).build();
        }
        return instance;
    }

    CacheManager(Context context) {
        this.context = context;
        cacheStore = new CacheStore.StoreBase() {

        };
        backupStore = new CacheStore.StoreBase() {

        };
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getCacheName() {
        // A null or empty name falls back to the package name, so with no name set every request's
        // folder is named after the app package.
        return TextUtils.isEmpty(cacheName) ? context.getPackageName() : cacheName;
    }

    public CacheRequest newRequest(boolean encrypt, boolean memoryEnabled, CacheRequest.StorageType storageType) {
        CacheRequest request = new CacheRequest(context, encrypt, memoryEnabled, storageType);
        // Every request builds its paths under the cache name.
        request.fileName = getCacheName();
        return request;
    }

    public CacheRequest createRequest() {
        return newRequest(false, false, CacheRequest.StorageType.OBJ_JSON);
    }

}
