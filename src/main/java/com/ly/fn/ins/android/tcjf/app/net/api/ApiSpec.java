package com.ly.fn.ins.android.tcjf.app.net.api;

/**
 * ApiSpec defines the contract for an API endpoint.
 *
 * Implementations are simple descriptors that carry the
 * information required to build an ApiRequest.
 */
public interface ApiSpec {

    /**
     * Name of the server the endpoint belongs to.
     */
    String getServerName();

    /**
     * Path segment appended to the base URL.
     */
    String getServerKey();

    /**
     * Timeout value that is passed to the request's CachePolicy.
     */
    int getTimeout();

    /**
     * Action name of the endpoint, e.g. "page_config".
     */
    String getApiPath();

    /**
     * Environment name taken from the endpoint's server.
     */
    String getEnvName();

    /**
     * Environment type taken from the endpoint's server, kept as a string.
     */
    String getEnvType();
}
