/*
 * Host-supplied services that NetFrameManager is initialized with: service details, account
 * credentials, extra headers and a signer. The default head factory fills a RequestHead from
 * AccountInfo's id, version and sign key. getConfig and currentHeadFactory throw unless
 * ServiceInfo, AccountInfo and HeaderProvider are non-null; Signer is not checked.
 */
package com.qualerel.netframe.client;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.request.service.InterceptorType;
import com.qualerel.netframe.wrapper.gateway.entity.RequestHead;

import java.util.List;

public interface NetEnvironment {
    ServiceInfo getServiceInfo();

    AccountInfo getAccountInfo();

    HeaderProvider getHeaderProvider();

    Signer getSigner();

    public interface ServiceInfo {
        InterceptorType getEndpoint();

        String getServiceName();

        RealHeaders getCommonHeaders();
    }

    public interface AccountInfo {
        String getAccountId();

        String getVersion();

        String getSignKey();
    }

    /**
     * An immutable name/value pair returned by HeaderProvider.
     */
    public static class NameValue {
        private final String name;
        private final String value;

        public NameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public interface HeaderProvider {
        List<NameValue> getHeaders();
    }

    public interface Signer {
        String sign(String timestamp);
    }

    public static abstract class HeadFactory {
        public abstract RequestHead createHead(String serviceName);
    }
}
