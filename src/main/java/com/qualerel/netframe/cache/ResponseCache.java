/*
 * Stores and retrieves a RealResponse per request in a CacheRequest store, gated by the spec's
 * CachePolicy. cacheResponse and lookup run the same checks (non-null request, non-null spec,
 * enabled policy) and must compute the same buildKey for a lookup to hit. The policy's format
 * names the storage directory, and its maxAge sets the expiry on write and the validity window on
 * read. Subclasses supply buildKey and may narrow shouldCache or shouldLookup.
 */
package com.qualerel.netframe.cache;

import com.qualerel.cache.CacheManager;
import com.qualerel.cache.CacheRequest;
import com.qualerel.lib.core.encode.hash.HashUtil;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestSpec;
import com.qualerel.netframe.call.RequestCallback;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.request.HttpMethod;

public abstract class ResponseCache {
    private final CacheRequest store;

    /**
     * Built when the class first loads, so it uses whatever context NetFrameManager holds at that
     * moment, which is null if init has not run.
     */
    private static ResponseCache defaultInstance = new ResponseCache() {
        // key is built from the url, plus the body for POST requests
        @Override
        protected String buildKey(NetRequest netRequest, RealRequest request) {
            // For example, a GET hashes just the URL, while two POSTs to the same URL with
            // different bodies get different keys.
            return HashUtil.hash(request.url() + (netRequest.getSpec().getMethod() == HttpMethod.POST ? request.body().string() : ""));
        }
    };

    public ResponseCache() {
        this(CacheManager.getInstance(NetFrameManager.currentContext()).createRequest());
    }

    public ResponseCache(CacheRequest store) {
        this.store = store;
    }

    protected void putResponse(String format, String key, RealResponse object, long maxAge) {
        store.expiresIn(maxAge).withDirectory(format).withKey(key).writeObject(object, RealResponse.class);
    }

    protected RealResponse getResponse(String format, String key, long validTime) {
        return (RealResponse) store.expiresIn(validTime).withDirectory(format).withKey(key).readObject(RealResponse.class);
    }

    public void cacheResponse(NetRequest netRequest, RealRequest request, RealResponse response, RequestCallback.ResponseParser parser) {
        if (netRequest == null) {
            return;
        }

        RequestSpec spec = netRequest.getSpec();
        if (spec == null) {
            return;
        }

        CachePolicy policy = spec.getCachePolicy();
        if (policy == null || !policy.isEnabled()) {
            return;
        }

        if (!shouldCache(netRequest, request, response, parser)) {
            return;
        }

        try {
            // With no parser the response is cached outright; otherwise the parser's answer for
            // "flag-cache" decides. An HttpException from the parser or from buildKey just skips
            // caching.
            if (parser == null || (boolean) parser.parse("flag-cache")) {
                String key = buildKey(netRequest, request);
                long ttl = policy.getMaxAge();
                String format = policy.getFormat();
                putResponse(format, key, response, ttl);
            }
        } catch (HttpException e) {
            // do nothing
        }
    }

    public RealResponse lookup(NetRequest netRequest, RealRequest request) {
        try {
            if (netRequest == null) {
                return null;
            }

            RequestSpec spec = netRequest.getSpec();
            if (spec == null) {
                return null;
            }

            CachePolicy policy = spec.getCachePolicy();
            if (policy == null || !policy.isEnabled()) {
                return null;
            }

            if (!shouldLookup(netRequest, request)) {
                return null;
            }
            String key = buildKey(netRequest, request);
            return getResponse(policy.getFormat(), key, policy.getMaxAge());
        } catch (HttpException e) {
            return null;
        }
    }

    protected abstract String buildKey(NetRequest netRequest, RealRequest request) throws HttpException;

    protected boolean shouldCache(NetRequest netRequest, RealRequest request, RealResponse response, RequestCallback.ResponseParser parser) {
        // By default only a non-null response with status 200 is stored.
        return response != null && response.code() == 200;
    }

    protected boolean shouldLookup(NetRequest netRequest, RealRequest request) {
        // Always true by default, so lookups are governed by the policy alone.
        return true;
    }

    public static ResponseCache getDefault() {
        return defaultInstance;
    }
}
