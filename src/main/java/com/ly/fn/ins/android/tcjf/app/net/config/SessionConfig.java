/*
 * Service info that selects the session interceptor type and supplies an empty common header set.
 * The base URL is read from ApiEnvironment.baseUrl on each call, so an environment switch affects
 * requests built after it.
 */
package com.ly.fn.ins.android.tcjf.app.net.config;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.client.NetEnvironment;
import com.qualerel.netframe.request.service.InterceptorType;

public class SessionConfig implements NetEnvironment.ServiceInfo {

    @Override
    public InterceptorType getEndpoint() {
        return InterceptorType.SESSION;
    }

    @Override
    public String getServiceName() {
        return ApiEnvironment.baseUrl;
    }

    @Override
    public RealHeaders getCommonHeaders() {
        return new RealHeaders();
    }
}
