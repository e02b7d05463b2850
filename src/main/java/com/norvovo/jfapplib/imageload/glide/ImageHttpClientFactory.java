package com.norvovo.jfapplib.imageload.glide;

import c.u;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class ImageHttpClientFactory {

    public ImageHttpClientFactory() {
    }

    public static u createClient() {
        try {
            // 使用系统默认的证书校验和主机名校验
            u.a_2 builder = new u.a_2();
            // Two timeouts of 20 seconds each.
            builder.a(20L, TimeUnit.SECONDS);
            builder.b(20L, TimeUnit.SECONDS);
            // builder is always a u.a_2 here, so the instrumented branch is the one taken.
            return !(builder instanceof u.a_2) ? builder.c() : NBSOkHttp3Instrumentation.builderInit((u.a_2)builder);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so registerComponents fails instead of
            // registering without a client.
            throw new RuntimeException(e);
        }
    }
}
