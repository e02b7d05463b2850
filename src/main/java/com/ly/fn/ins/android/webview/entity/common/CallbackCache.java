/*
 * Groups a callback's parameters with plugin and tag names and a cache key.
 */
package com.ly.fn.ins.android.webview.entity.common;

public class CallbackCache {
    public CallbackParam param;
    public String CBPluginName;
    public String CBTagName;
    public String cacheKey;
}
