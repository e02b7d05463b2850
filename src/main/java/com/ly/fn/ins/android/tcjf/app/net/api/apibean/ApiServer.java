package com.ly.fn.ins.android.tcjf.app.net.api.apibean;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;

/**
 * Base of the server descriptors (MktServer, InsServer, BiDataServer). A new descriptor starts from
 * the current ApiEnvironment; setHost switches the host every request is built with.
 */
public abstract class ApiServer implements ServerInfo {
    public String scheme;
    public String host;
    public String path;
    public String service;
    public String env;
    public String type;

    protected ApiServer() {
        this.scheme = ApiEnvironment.scheme;
        this.host = ApiEnvironment.host;
        this.path = "jfapp/biz-bdbird-app-web/";
        this.service = serverName();
        this.env = ApiEnvironment.envName;
        this.type = serverType();
    }

    public String getEnv() {
        return env;
    }

    public String getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public String getService() {
        return service;
    }

    /**
     * Requests take their base URL from ApiEnvironment, so the host is switched there too.
     */
    public void setHost(String host) {
        this.host = host;
        ApiEnvironment.setHost(host);
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
