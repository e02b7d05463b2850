/*
 * Routes a single URL string: onRoute parses it into a RouteUrl, wraps it in a RouteRequest and
 * dispatches it with class bit 1.
 */
package com.ly.fn.ins.android.utils.urlroute;

import com.ly.fn.ins.android.utils.urlroute.core.RouteUrl;
import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;
import com.ly.fn.ins.android.utils.urlroute.core.request.Request;

public class UrlRoute extends BaseRouter {

    private String url;

    UrlRoute(String path) {
        this.url = path;
    }

    @Override
    public void onRoute(Request sender) {
        // Parsing happens on each route call, not at construction. Bit 1 is tested against the
        // route's visibility mask, so only routes whose mask has bit 1 set, or that have no mask,
        // get through.
        dispatchRoute(sender, RouteRequest.create(RouteUrl.parse(url)), 1);
    }
}
