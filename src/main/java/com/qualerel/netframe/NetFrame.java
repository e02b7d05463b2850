/*
 * Static entry point that hands out HttpCallers backed by GatewayClient. The foreground and
 * background getters use the CallFactory of the matching NetFrameManager priority, and each call
 * builds a new client and factory.
 */
package com.qualerel.netframe;

import com.qualerel.netframe.call.CallFactory;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.wrapper.gateway.GatewayClient;

public class NetFrame {

    public static HttpCaller getBackgroundCaller() {
        return create(NetFrameManager.getCallFactory(NetFrameManager.Priority.BACKGROUND));
    }

    public static HttpCaller getForegroundCaller() {
        return create(NetFrameManager.getCallFactory(NetFrameManager.Priority.FOREGROUND));
    }


    public static HttpCaller create(CallFactory callFactory) {
        return new GatewayClient(callFactory);
    }
}
