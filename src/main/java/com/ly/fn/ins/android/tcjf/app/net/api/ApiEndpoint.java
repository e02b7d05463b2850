/*
 * Builds endpoint descriptors that ApiRequest turns into network requests. The single shared
 * instance acts as a factory: each getter pairs a server from ServerRegistry with an action path
 * and returns a new descriptor. The constructor reads name, environment and type from the server
 * once, so a descriptor keeps the values it was built with.
 */
package com.ly.fn.ins.android.tcjf.app.net.api;

import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ApiServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ServerRegistry;

/**
 * Pure endpoint descriptor (no network side effects).
 */
public class ApiEndpoint implements ApiSpec {
    /**
     * Created in the static initializer when the class loads, so getInstance only returns it and
     * never builds one.
     */
    private static ApiEndpoint instance;

    static {
        if (instance == null) {
            instance = new ApiEndpoint();
        }
    }

    String serverName;
    String serverKey;
    String apiPath;
    String envName;
    String envType;
    int timeout;

    /**
     * A new descriptor is built on every call; this endpoint uses the ins server, while the other
     * four use the mkt server.
     */
    public ApiEndpoint getSevenDayRemainAmt() {
        return new ApiEndpoint(ServerRegistry.getInsServer(), "get_sevenDay_remiandAmt");
    }

    public ApiEndpoint getTicketCount() {
        return new ApiEndpoint(ServerRegistry.getMktServer(), "get_ticket_count");
    }

    public ApiEndpoint getAppMine() {
        return new ApiEndpoint(ServerRegistry.getMktServer(), "app_mine");
    }

    public ApiEndpoint getPageConfig() {
        return new ApiEndpoint(ServerRegistry.getMktServer(), "page_config");
    }

    public ApiEndpoint getUserBasicInfo() {
        return new ApiEndpoint(ServerRegistry.getMktServer(), "app_user_basic_Info");
    }

    private ApiEndpoint() {
    }

    public static synchronized ApiEndpoint getInstance() {
        return instance;
    }

    /**
     * Each descriptor gets timeout 16, which ApiRequest passes straight to CachePolicy.create, and
     * the server's current name, environment and type.
     */
    ApiEndpoint(ApiServer server, String apiPath) {
        this.serverName = server.serverName();
        this.serverKey = server.serverName();
        this.apiPath = apiPath;
        this.envName = server.getEnv();
        this.envType = server.getType();
        this.timeout = 16;
    }

    @Override
    public String getServerName() {
        return serverName;
    }

    @Override
    public String getServerKey() {
        return serverKey;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public String getApiPath() {
        return apiPath;
    }

    @Override
    public String getEnvName() {
        return envName;
    }

    @Override
    public String getEnvType() {
        return envType;
    }
}
