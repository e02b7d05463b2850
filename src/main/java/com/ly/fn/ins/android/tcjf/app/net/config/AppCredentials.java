/*
 * Supplies the account ID, version and sign key the network framework asks for, each as a fixed
 * string literal.
 */
package com.ly.fn.ins.android.tcjf.app.net.config;

import com.qualerel.netframe.client.NetEnvironment;

public class AppCredentials implements NetEnvironment.AccountInfo {

    @Override
    public String getAccountId() {
        return "ACCOUNT_ID_PLACEHOLDER";
    }

    @Override
    public String getVersion() {
        return "APP_KEY_PLACEHOLDER";
    }

    @Override
    public String getSignKey() {
        return "SIGN_KEY_PLACEHOLDER";
    }
}
