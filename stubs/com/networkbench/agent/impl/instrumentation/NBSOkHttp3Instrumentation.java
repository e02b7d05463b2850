// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// builderInit builds the client from the builder as given (builder.build()); no interceptor is added.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {

    private NBSOkHttp3Instrumentation() {
    }

    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
