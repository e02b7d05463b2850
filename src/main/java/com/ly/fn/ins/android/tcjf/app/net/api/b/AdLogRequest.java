/*
 * Describes the request to path "app_ad_log_add" on the MktServer and exposes its server, path,
 * environment and type through ApiSpec getters. The shared instance from getInstance has every
 * field unset, so only copy() yields a configured request.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.b;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiSpec;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ApiServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ServerRegistry;

public class AdLogRequest implements ApiSpec {
    private String env;
    private int retryLimit;
    private String serverName;
    private String serverLabel;
    private String apiPath;
    private String serverType;
    private static AdLogRequest instance = null;
    static {
        if (instance == null) {
            instance = new AdLogRequest();
        }
    }

    /**
     * Ignores this object's fields and builds a new request from the registry's MktServer on each
     * call, so env and type reflect that server at the time copy is called.
     */
    public AdLogRequest copy() {
        return new AdLogRequest(ServerRegistry.getMktServer(),"app_ad_log_add");
    }
    private AdLogRequest() {

    }

    public static synchronized AdLogRequest getInstance() {
        return instance;
    }

    private AdLogRequest(ApiServer server, String path) {
        this.serverName = server.serverName();
        this.serverLabel = server.serverName();
        this.apiPath = path;
        this.env = server.getEnv();
        this.serverType = server.getType();
        // getTimeout returns this fixed 16, while the shared instance reports 0.
        this.retryLimit = 16;
    }

    @Override
    public String getServerName() {
        return serverName;
    }

    @Override
    public int getTimeout() {
        return retryLimit;
    }

    @Override
    public String getServerKey() {
        return serverLabel;
    }

    @Override
    public String getApiPath() {
        return apiPath;
    }

    @Override
    public String getEnvName() {
        return env;
    }

    @Override
    public String getEnvType() {
        return serverType;
    }
}
