/*
 * Assembles the NetEnvironment the framework queries. The constructor creates the four
 * collaborators once, and each getter returns the same object every time. ApiRequest reads the
 * service info from here to get the base URL and headers.
 */
package com.ly.fn.ins.android.tcjf.app.net.config;

import android.content.Context;

import com.qualerel.netframe.client.NetEnvironment;

public class NetFrameConfig implements NetEnvironment {

    private final Context context;
    private final ServiceInfo sessionConfig;
    private final AccountInfo appCredentials;
    private final HeaderProvider commonParams;
    private final Signer signProvider;

    public NetFrameConfig(Context appContext) {
        context = appContext;
        sessionConfig = new SessionConfig();
        appCredentials = new AppCredentials();
        commonParams = new CommonParamsProvider();
        // The signer returns null for every input, so no signature is produced.
        signProvider = new NullSignProvider();
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return sessionConfig;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return appCredentials;
    }

    @Override
    public HeaderProvider getHeaderProvider() {
        return commonParams;
    }

    @Override
    public Signer getSigner() {
        return signProvider;
    }
}
