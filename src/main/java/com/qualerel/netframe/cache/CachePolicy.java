/*
 * Cache settings that can only be built through the create factories and have no setters
 * afterwards. maxAge defaults to 300000 (5 × 60 × 1000) and format defaults to "json". For
 * example, create(3) is enabled with maxAge 300000 and format json, while create(16) is disabled.
 */
package com.qualerel.netframe.cache;

public class CachePolicy {
    private boolean enabled;
    private long maxAge;
    private String format;

    private CachePolicy() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public String getFormat() {
        return format;
    }

    public static CachePolicy create(int cacheType) {
        return create(cacheType, 5 * 60 * 1000);
    }

    public static CachePolicy create(int cacheType, long maxAge) {
        return create(cacheType, maxAge, "json");
    }

    public static CachePolicy create(int cacheType, long maxAge, String format) {
        CachePolicy policy = new CachePolicy();
        policy.enabled = isCacheable(cacheType);
        policy.maxAge = maxAge;
        policy.format = format;
        return policy;
    }

    // cache type 16 disables caching
    private static boolean isCacheable(int cacheType) {
        return cacheType != 16;
    }

}
