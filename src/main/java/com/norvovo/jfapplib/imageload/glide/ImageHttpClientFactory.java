/*
 * Builds the OkHttp client used for Glide image downloads, with 20-second connect and read
 * timeouts. It passes the builder through the imported instrumentation helper to produce the
 * client.
 */
package com.norvovo.jfapplib.imageload.glide;

import okhttp3.OkHttpClient;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class ImageHttpClientFactory {

    public ImageHttpClientFactory() {
    }

    public static OkHttpClient createClient() {
        try {
            // 使用系统默认的证书校验和主机名校验
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(20L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            // builder is always an OkHttpClient.Builder here, so the instrumented branch is the one taken.
            return !(builder instanceof OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder);
        } catch (Exception e) {
            // Any failure while building is rethrown unchecked, so it surfaces in the caller, such
            // as GlideConfiguration.registerComponents.
            throw new RuntimeException(e);
        }
    }
}
