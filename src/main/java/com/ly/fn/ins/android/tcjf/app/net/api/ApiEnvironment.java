package com.ly.fn.ins.android.tcjf.app.net.api;

import com.norvovo.jfapplib.app.AppUtils;

/**
 * Environment helpers for API endpoints:
 * - Supports multiple envs (dev/inte/rc/prod/mock) plus HTTPS toggle
 * - Central place to read current target host/base URL
 * - Updates conf (env + https) in one switch
 */
public class ApiEnvironment {

    public static String scheme;
    public static String host;
    public static String baseUrl;
    public static String envName;
    public static int envType;
    public static boolean useHttps;

    static {
        // Runs once on class load. Release builds are pinned to env 4 over HTTPS, and debug builds
        // take the configured level over HTTP.
        if (AppUtils.isDebug()) {
            // Debug/test builds: use configured level, default HTTP
            envType = AppUtils.getLevel();
            useHttps = false;
        } else {
            // Release builds: always prod over HTTPS
            envType = 4;
            useHttps = true;
        }
        applyEnvironment(useHttps, envType);
    }

    /**
     * Apply envs and https toggles, then refresh base URL caches.
     */
    public static void applyEnvironment(boolean https, int env) {
        envType = env;
        useHttps = https;
        scheme = (useHttps ? "https://" : "http://");
        if (env == 1) {
            host = "devapi.example/mock/187";
            envName = "dev";
        } else if (env == 2) {
            host = "gateway-inte.example";
            envName = "inte";
        } else if (env == 3) {
            host = "gateway-rc.example";
            envName = "rc";
        } else if (env == 4) {
            host = "gateway.example";
            envName = "prod";
        } else if (env == 5) {
            host = "stub.example:3001";
            envName = "mock";
        }

        baseUrl = scheme + host;
    }

    /**
     * Override the base host explicitly (keeps current scheme).
     */
    public static void setHost(String host) {
        // Leaves envType and envName untouched. A later setHttps reapplies envType and replaces
        // this host with that env's default.
        ApiEnvironment.host = host;
        baseUrl = scheme + host;

    }

    public static void setHttps(boolean https) {
        applyEnvironment(https, envType);
    }

    /**
     * Returns "" for any host not listed here, including null.
     */
    public static String envNameForHost(String host) {
        String result = "";
        if ("devapi.example/mock/187".equals(host)) {
            result = "dev";
        } else if ("stub.example:3001".equals(host)) {
            result = "mock";
        } else if ("gateway-inte.example".equals(host)) {
            result = "inte";
        } else if ("gateway-rc.example".equals(host)) {
            result = "rc";
        } else if ("gateway.example".equals(host)) {
            result = "prod";
        }

        return result;
    }

    /**
     * Returns false for null or any name not listed.
     */
    public static boolean isKnownEnvName(String env) {
        if ("dev".equals(env)) return true;
        if ("mock".equals(env)) return true;
        if ("inte".equals(env)) return true;
        if ("rc".equals(env)) return true;
        if ("prod".equals(env)) return true;
        return false;
    }
}
