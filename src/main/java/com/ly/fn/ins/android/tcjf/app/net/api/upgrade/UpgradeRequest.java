/*
 * Turns a RequestConfig into a ServiceRequest. The URL joins the configured base with the config's
 * path, the common headers come from NetFrameManager, and the config's cache type becomes a
 * CachePolicy.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.upgrade;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.cache.CachePolicy;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.request.service.RequestConfig;
import com.qualerel.netframe.request.service.ServiceRequest;

public class UpgradeRequest extends ServiceRequest {

    public UpgradeRequest(RequestConfig config) {
        super(buildUrl(config), getDefaultInterceptor(), config.getServiceName(), buildRequestPolicy(config));
    }

    /**
     * Adds a slash only when the base lacks one, so base "svc" and base "svc/" with path "a/b"
     * both give "svc/a/b".
     */
    private static String buildUrl(RequestConfig config) {
        String baseUrl = NetFrameManager.getConfig().getServiceInfo().getServiceName();
        String path = config.getPath();

        boolean keepSlash = baseUrl.endsWith("/");
        String url = keepSlash ? baseUrl : baseUrl + "/";
        return url + path;
    }

    private static CachePolicy buildRequestPolicy(RequestConfig config) {
        return CachePolicy.create(config.getCacheType());
    }

    private static RealHeaders getDefaultInterceptor() {
        return NetFrameManager.getConfig().getServiceInfo().getCommonHeaders();
    }

}
