/*
 * Process-wide singleton holding interceptor classes: a name map for interceptors configured per
 * request, and a list whose classes join every chain. createChain hands itself to each new
 * execution, which reads both.
 */
package com.qualerel.urlroute.core.interceptor;

import com.qualerel.urlroute.core.event.RouteEvent;
import com.qualerel.urlroute.core.route.RouteRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Interceptor 注册管理
 */
public class ChainRegistry {

    public static ChainRegistry instance() {
        return Holder.INSTANCE;
    }

    private ChainRegistry() {
    }

    /**
     * Package-visible and read directly by the execution, in list order.
     */
    final List<Class<? extends Interceptor>> interceptorClasses = new ArrayList<>();
    final HashMap<String, Class<? extends Interceptor>> nameToClass = new HashMap<>();

    public Class<? extends Interceptor> findClass(String name) {
        Class<? extends Interceptor> interceptorClass = null;
        // Unknown names return null, and the execution then skips that config.
        if (nameToClass.containsKey(name)) {
            interceptorClass = nameToClass.get(name);
        }
        return interceptorClass;
    }

    public ChainExecution createChain(final RouteEvent event, RouteRequest request,
                                      ChainCallback callback) {
        return new ChainExecution(this, event, request, callback);
    }

    private static class Holder {
        static final ChainRegistry INSTANCE = new ChainRegistry();
    }
}
