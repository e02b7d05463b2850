/*
 * Single callback contract: an action receives a route event together with its resolved target.
 */
package com.qualerel.urlroute.core.action;

import com.qualerel.urlroute.core.event.RouteEvent;
import com.qualerel.urlroute.core.route.RouteTarget;

public interface Action {

    void actEvent(RouteEvent event, RouteTarget target);

}
