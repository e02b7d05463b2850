/*
 * Builds ApiSpec descriptions of the index calls. The shared instance from getInstance carries no
 * server data and serves as a factory. Each of its four new...Request methods returns a fresh
 * object bound to one path: three use the MktServer and the user-status one uses the InsServer.
 * Each copies name, environment and type from its server at creation.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiSpec;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ApiServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ServerRegistry;

public class HomeRequest  implements ApiSpec {
    private String env;
    private int retryLimit;
    private String serverName;
    private String serverLabel;
    private String apiPath;
    private String serverType;
    private static HomeRequest instance = null;
    static {
        if (instance == null) {
            instance = new HomeRequest();
        }
    }
    public HomeRequest newIndexDataRequest() {
        return new HomeRequest(ServerRegistry.getMktServer(),"app_index_data");
    }
    public HomeRequest newIndexAdsRequest() {
        return new HomeRequest(ServerRegistry.getMktServer(),"app_index_ads");
    }
    public HomeRequest newIndexMessageRequest() {
        return new HomeRequest(ServerRegistry.getMktServer(),"app_index_message");
    }
    /**
     * The only factory here that targets the InsServer instead of the MktServer.
     */
    public HomeRequest newInsUserStatusRequest() {
        return new HomeRequest(ServerRegistry.getInsServer(),"app_index_ins_user_status");
    }
    private HomeRequest() {

    }

    public static synchronized HomeRequest getInstance() {
        return instance;
    }

    /**
     * Package-private, so code in this package can bind any ApiServer and path. The name is stored
     * twice, so getServerName and getServerKey return the same string.
     */
    HomeRequest(ApiServer server, String path) {
        this.serverName = server.serverName();
        this.serverLabel = server.serverName();
        this.apiPath = path;
        this.env = server.getEnv();
        this.serverType = server.getType();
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
