/*
 * Gives the network frame a fixed setup. Requests go through the session interceptor to whatever
 * ApiEnvironment.baseUrl holds when getServiceName is read, with fixed account values and no extra
 * headers. Each getter builds a new anonymous object on every call, so nothing is shared between
 * calls or kept from an earlier one.
 */
package com.qualerel.pay.example;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.client.NetEnvironment;
import com.qualerel.netframe.request.service.InterceptorType;

import java.util.ArrayList;
import java.util.List;

/**
 * The network frame's setup for a host whose Application has not made it: the gateway is the
 * app's API host (ApiEnvironment), reached with the session interceptor, as the app does.
 */
public class ExampleNetEnvironment implements NetEnvironment {

    @Override
    public ServiceInfo getServiceInfo() {
        return new ServiceInfo() {
            @Override
            public InterceptorType getEndpoint() {
                return InterceptorType.SESSION;
            }

            @Override
            public String getServiceName() {
                // Read on each call rather than captured once, so it follows baseUrl's value at
                // that moment.
                return ApiEnvironment.baseUrl;
            }

            @Override
            public RealHeaders getCommonHeaders() {
                return new RealHeaders();
            }
        };
    }

    @Override
    public AccountInfo getAccountInfo() {
        return new AccountInfo() {
            @Override
            public String getAccountId() {
                return "example-host";
            }

            @Override
            public String getVersion() {
                return "1.0.0";
            }

            @Override
            public String getSignKey() {
                return "example-key";
            }
        };
    }

    @Override
    public HeaderProvider getHeaderProvider() {
        return new HeaderProvider() {
            @Override
            public List<NameValue> getHeaders() {
                // A new empty list on each call, so this environment adds no headers of its own.
                return new ArrayList<>();
            }
        };
    }

    @Override
    public Signer getSigner() {
        return null;
    }
}
