/*
 * Router that parses its stored URL into a request on every bind and dispatches it.
 */
package com.qualerel.urlroute;

import com.qualerel.urlroute.core.RouteBase;
import com.qualerel.urlroute.core.event.RouteEvent;
import com.qualerel.urlroute.core.route.RouteRequest;

/**
 * 基于URL的路由处理器
 */
public class UrlDispatcher extends AbstractRouter {

    /**
     * 路由的具体地址
     */
    private String url;

    UrlDispatcher(String url) {
        this.url = url;
    }

    @Override
    public void bindSource(RouteEvent source) {
        RouteBase base = RouteBase.parse(url);
        RouteRequest target = RouteRequest.create(base);

        // State 1 is matched bitwise against the rule's visibility setting.
        dispatch(source, target, 1);
    }
}
