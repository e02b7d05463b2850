/*
 * Route interceptor; intercept returns the chain state, where 0 continues and -1 ends the chain.
 */
package com.qualerel.urlroute.core.interceptor;

import com.qualerel.urlroute.core.event.RouteEvent;
import com.qualerel.urlroute.core.route.RouteRequest;

/**
 * 拦截器
 */
public abstract class Interceptor {
    ChainExecution execution;
    String name;
    String value;

    public abstract int intercept(RouteEvent source, RouteRequest request);

}
