/*
 * Describes the upgrade-info service call as a RequestConfig. It supplies a service name, a path
 * and a cache type, which UpgradeRequest reads to build its URL and cache policy. The shared
 * instance has null fields, while createUpgradeApi returns the configured one.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.upgrade;

import com.qualerel.netframe.request.service.RequestConfig;

public class UpgradeApi implements RequestConfig {

    private String apiName;

    private String apiUrl;

    private int apiCode;

    private static UpgradeApi instance;

    static {
        if (instance == null) {
            instance = new UpgradeApi();
        }
    }

    private UpgradeApi() {
    }

    public static synchronized UpgradeApi getInstance() {
        return instance;
    }

    UpgradeApi(String apiName, String apiUrl, int apiCode) {
        this.apiName = apiName;
        this.apiUrl = apiUrl;
        this.apiCode = apiCode;
    }

    @Override
    public String getServiceName() {
        return apiName;
    }

    @Override
    public int getCacheType() {
        return apiCode;
    }

    @Override
    public String getPath() {
        return apiUrl;
    }

    /**
     * 16 is what getCacheType returns, and UpgradeRequest hands it to CachePolicy.create.
     */
    public UpgradeApi createUpgradeApi() {
        return new UpgradeApi("getappversionupginfo", "intergrationsvc/IntergrationSvcHandler.ashx", 16);
    }

}
