package com.qualerel.urlroute;

/**
 * route target info
 */
public interface RouteTarget {

    /**
     * Project and module are the two path segments of a route URL.
     */
    String getProject();

    String getModule();
}
