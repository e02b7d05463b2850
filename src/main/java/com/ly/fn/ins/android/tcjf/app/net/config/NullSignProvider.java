/*
 * Signer that returns null for every parameter string it is given.
 */
package com.ly.fn.ins.android.tcjf.app.net.config;

import com.qualerel.netframe.client.NetEnvironment;

public class NullSignProvider implements NetEnvironment.Signer {
    @Override
    public String sign(String params) {
        return null;
    }
}
