/*
 * Contract for an object that names a route and its target, both as strings.
 */
package com.ly.fn.ins.android.utils.urlroute;

public interface RouteSpec {

    String getRouteName();

    String getRouteTarget();
}
