/*
 * Reads and merges string maps kept in a disk-backed JSON cache, with one MapWrapper per caller
 * key stored under "cache_" plus that key. A lazily built singleton holds the cache requests.
 * getValues and saveValues each point the shared request at their key with withKey just before
 * reading or writing, so those two steps must stay together.
 */
package com.ly.fn.ins.android.webview.bridge2;

import android.text.TextUtils;

import com.ly.fn.ins.android.tcjf.app.basic.AppMainForJF;
import com.ly.fn.ins.android.webview.entity.common.MapWrapper;
import com.qualerel.cache.CacheRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {

      private static CacheManager instance;

      private CacheRequest cache;

      private CacheRequest erasableCache;

      /**
       * Synchronized so that concurrent first callers build only one instance. The application
       * context from AppMainForJF must already exist the first time this runs.
       */
      public static synchronized CacheManager getInstance() {
        if (instance == null) {
          instance = new CacheManager();
          instance.cache = com.qualerel.cache.CacheManager
              .getInstance(AppMainForJF.getInstance().getApplicationContext())
              .newRequest(false, true, CacheRequest.StorageType.OBJ_JSON)
              .withDirectory("");
          instance.erasableCache = com.qualerel.cache.CacheManager
              .getInstance(AppMainForJF.getInstance().getApplicationContext())
              .newRequest(false, true, CacheRequest.StorageType.OBJ_JSON)
              .withDirectory("webview/cache_erasable");
        }

        return instance;
      }

      /**
       * Returns one entry per requested name, with null for names missing from the stored map:
       * stored {a=1} with keys [a, b] gives {a=1, b=null}. An empty key, null or empty names, or
       * nothing stored each give an empty map.
       */
      public HashMap<String, String> getValues(String key, ArrayList<String> keys) {
        HashMap<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(key) || keys == null || keys.size() == 0) return result;

        cache.withKey("cache_" + key);
        MapWrapper wrapper = (MapWrapper) cache.readObject(MapWrapper.class);

        if (wrapper == null || wrapper.map == null) return result;
        HashMap<String, String> map = wrapper.map;

        for (String k : keys) {
          String value = null;
          if (map.containsKey(k)) {
            value = map.get(k);
          }
          result.put(k, value);
        }

        return result;
      }

      /**
       * Merges into what is already stored instead of replacing it: stored {a=1, b=2} plus values
       * {b=3, c=4} writes {a=1, b=3, c=4}. Returns the write result, or false without touching the
       * cache when the key or values are empty.
       */
      public boolean saveValues(String key, HashMap<String, String> values) {
        boolean result = false;
        if (TextUtils.isEmpty(key) || values == null || values.size() == 0) return result;

        cache.withKey("cache_" + key);

        MapWrapper wrapper = (MapWrapper) cache.readObject(MapWrapper.class);

        HashMap<String, String> map = new HashMap<>();
        // A stored wrapper whose map is null is reused, and the fresh map is attached to it.
        if (wrapper != null && wrapper.map != null) {
          map = wrapper.map;
        }

        if (wrapper == null) {
          wrapper = new MapWrapper();
        }

        for (Map.Entry<String, String> entry : values.entrySet()) {
          map.put(entry.getKey(), entry.getValue());
        }

        wrapper.map = map;
        result = cache.writeObject(wrapper);

        return result;
      }

    }
