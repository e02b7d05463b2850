/*
 * Binds a parsed route URL to the route config found for it. Construction camel-cases the URL's
 * host and path, writes them with a bridge marker into the URL's bundle, and then looks up the
 * route table by that pair. The request counts as valid only when the looked-up route itself
 * validates; the getters guard against a missing route and return null.
 */
package com.ly.fn.ins.android.utils.urlroute.core.event;

import android.os.Bundle;

import com.ly.fn.ins.android.utils.urlroute.CamelCaseUtils;
import com.ly.fn.ins.android.utils.urlroute.config.model.ConfigInterceptor;
import com.ly.fn.ins.android.utils.urlroute.config.model.EventConfig;
import com.ly.fn.ins.android.utils.urlroute.core.RouteTable;
import com.ly.fn.ins.android.utils.urlroute.core.RouteUrl;
import com.ly.fn.ins.android.utils.urlroute.validation.Validatable;
import com.ly.fn.ins.android.utils.urlroute.validation.Validations;

import java.util.List;

/**
 * 路由请求，将请求的Bundle附加的system值，和请求的路由加载到一起
 */
public class RouteRequest implements Validatable {

    private final RouteUrl request;
    private final EventConfig route;
    @Deprecated
    public final Bundle bundle;

    public static RouteRequest create(RouteUrl requestPathEvent) {
        // An invalid URL gives null instead of an instance, so the constructor only ever sees URLs
        // that passed validation.
        return Validations.allValid(requestPathEvent) ? new RouteRequest(requestPathEvent) : null;
    }

    private RouteRequest(RouteUrl requestPathEvent) {
        this.request = requestPathEvent;
        String url = CamelCaseUtils.toCamelCase(requestPathEvent.getHost());
        String module = CamelCaseUtils.toCamelCase(requestPathEvent.getPath());

        Bundle bundle = requestPathEvent.getBundle();
        bundle.putString("urlBridgeProject", url);
        bundle.putString("urlBridgeModule", module);
        bundle.putString("urlBridgeFlag", "true");

        RouteTable table = RouteTable.getInstance();
        // Lookup uses the camel-cased names, not the raw host and path; the result may be null,
        // and isValid and the getters check for it.
        route = table.lookup(url, module);
        this.bundle = bundle;
    }

    @Override
    public boolean isValid() {
        return Validations.allValid(route);
    }

    /**
     * Reads the bundle from the URL each time, while the deprecated field keeps the one captured
     * during construction.
     */
    public Bundle getBundle() {
        return request.getBundle();
    }

    public EventConfig getRoute() {
        return route;
    }

    /**
     * The same string serves as an activity class name for ActivityStartAction and as an Action
     * class name for ManualHandlerAction.
     */
    public String getClassName() {
        return route != null ? route.getActionTarget() : null;
    }

    /**
     * 获取路由配置此次请求所加载的拦截器
     * @return 拦截器配置列表，没有路由时返回null
     */
    public List<ConfigInterceptor> getParams() {
        return route != null ? route.getInterceptors() : null;
    }
}
