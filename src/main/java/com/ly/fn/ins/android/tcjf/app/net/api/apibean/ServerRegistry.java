/*
 * Gathers the three server singletons behind static getters. Each field captures the getInstance
 * result once at class initialisation, so every getter call returns the same object as the
 * matching getInstance.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.apibean;

import java.io.Serializable;

public class ServerRegistry implements Serializable {
    private static final MktServer mKtServer = MktServer.getInstance();
    private static final InsServer mInsServer = InsServer.getInstance();
    private static final BiDataServer mBiDataServer = BiDataServer.getInstance();

    public static MktServer getMktServer() {
        return mKtServer;
    }

    public static InsServer getInsServer() {
        return mInsServer;
    }

    public static BiDataServer getBiDataServer() {
        return mBiDataServer;
    }
}
