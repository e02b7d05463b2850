package com.ly.fn.ins.android.tcjf.app.net.api;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.cache.CachePolicy;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.request.service.ServiceRequest;

/**
 * ApiRequest builds a ServiceRequest from the provided ApiSpec.
 *
 * Responsibilities:
 * - Build full URL from base service + app path + server key
 * - Wrap the spec's timeout value in a CachePolicy
 * - Provide the common headers from the NetFrameManager config
 */
public class ApiRequest extends ServiceRequest {

    /**
     * Construct a request from an ApiSpec.
     */
    public ApiRequest(ApiSpec api) {
        // The helpers are static because they must run before the superclass constructor. They
        // read NetFrameManager's config, so that config must be set before any request is built.
        super(buildUrl(api), getDefaultInterceptor(),
                api.getServerName(), buildHttpMethod(api));
    }

    private static String buildUrl(ApiSpec api) {
        String base = NetFrameManager.getConfig().getServiceInfo().getServiceName();
        String path = api.getServerKey();
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        base = base + "jfapp/biz-bdbird-app-web/";
        return base + path;
    }

    /**
     * Create the CachePolicy expected by the framework from the spec's timeout value.
     */
    private static CachePolicy buildHttpMethod(ApiSpec api) {
        return CachePolicy.create(api.getTimeout());
    }

    /**
     * Common headers taken from the NetFrameManager configuration.
     */
    private static RealHeaders getDefaultInterceptor() {
        return NetFrameManager.getConfig().getServiceInfo().getCommonHeaders();
    }
}
