/*
 * Runs a route request through interceptors one at a time and reports the final state to a
 * callback. The constructor instantiates the interceptors configured on the request, looking up
 * their classes by name in the registry, then appends one instance of each globally registered
 * class. proceed removes the head interceptor, runs it and keeps going while results are 0. The
 * callback fires when the list empties or when proceed is called after a -1.
 */
package com.qualerel.urlroute.core.interceptor;

import com.qualerel.urlroute.validation.Validations;
import com.qualerel.urlroute.core.event.RouteEvent;
import com.qualerel.urlroute.core.route.RouteRequest;
import com.qualerel.urlroute.parse.entity.BridgeInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * ChainExecution
 */
public class ChainExecution {

    final private RouteEvent source;
    final private RouteRequest request;
    final private ChainCallback callback;
    final private ChainRegistry registry;
    private List<Interceptor> interceptors;
    // 0 表示继续执行，-1 表示终止
    private int state;

    ChainExecution(ChainRegistry registry, RouteEvent source, RouteRequest request,
                   ChainCallback callback) {
        state = 0;
        this.request = request;
        this.source = source;
        this.registry = registry;
        this.callback = callback;
        int size = 0;
        // Each execution owns fresh interceptor instances created below.
        interceptors = new ArrayList<>();
        List<BridgeInterceptor> interceptorConfigs = request.getInterceptors();
        if (interceptorConfigs != null) {
            size = interceptorConfigs.size();
        }
        for (int i = 0; i < size; i++) {
            BridgeInterceptor interceptorConfig = interceptorConfigs.get(i);
            // Invalid or null configs are skipped; names not in the registry are ignored, and
            // instantiation failures are only printed.
            if (!Validations.allValid(interceptorConfig)) {
                continue;
            }

            try {
                String name = interceptorConfig.getName();
                String value = interceptorConfig.getValue();
                Class<? extends Interceptor> interceptorClass = registry.findClass(name);
                if (interceptorClass != null) {
                    Interceptor interceptor = interceptorClass.newInstance();
                    interceptor.name = name;
                    interceptor.value = value;
                    interceptor.execution = this;
                    interceptors.add(interceptor);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        size = 0;
        List<Class<? extends Interceptor>> interceptorClasses = registry.interceptorClasses;
        if (interceptorClasses != null) {
            size = interceptorClasses.size();
        }
        int size0 = size;
        for (int i = 0; i < size0; i++) {
            try {
                Interceptor interceptor = interceptorClasses.get(i).newInstance();
                // Global interceptors run after the configured ones and get no name or value.
                interceptor.execution = this;
                interceptors.add(interceptor);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void proceed() {
        if (state == -1) {
            finish();
            return;
        }
        // A result other than 0 stops the loop without calling the callback; a -1 is only reported
        // when proceed runs again.
        state = runNext();
        if (state == 0) {
            if (interceptors.isEmpty()) {
                finish();
            } else {
                // Recursion depth grows with the number of interceptors that return 0.
                proceed();
            }
        }
    }

    private int runNext() {
        Interceptor interceptor = null;
        if (interceptors != null && !interceptors.isEmpty()) {
            // Removal makes each interceptor run at most once per execution.
            interceptor = interceptors.remove(0);
        }
        int nextState = 0;
        if (interceptor != null) {
            nextState = interceptor.intercept(source, request);
        }
        return nextState;
    }

    private void finish() {
        ChainCallback callback = this.callback;
        if (callback != null) {
            // The callback gets 0 when all interceptors passed, including when there were none.
            callback.onComplete(state);
        }
    }
}
