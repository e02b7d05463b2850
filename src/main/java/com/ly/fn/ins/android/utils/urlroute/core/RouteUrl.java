package com.ly.fn.ins.android.utils.urlroute.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.ly.fn.ins.android.utils.urlroute.CamelCaseUtils;
import com.ly.fn.ins.android.utils.urlroute.RouteSpec;
import com.ly.fn.ins.android.utils.urlroute.validation.Validatable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

public abstract class RouteUrl implements Validatable {

    /**
     * Built once, on the first getBundle call, and reused afterwards.
     */
    private volatile Bundle bundle = null;
    /**
     * Static and shared by every instance, so setDefaultScheme changes isValid for all URLs at
     * once; getDefaultScheme falls back to "tctclient" when this is null or empty.
     */
    static String defaultScheme = "tctclient";

    public static void setDefaultScheme(String defaultScheme) {
        RouteUrl.defaultScheme = defaultScheme;
    }

    public static String getDefaultScheme() {
        return TextUtils.isEmpty(RouteUrl.defaultScheme) ? "tctclient" : RouteUrl.defaultScheme;
    }

    /**
     * Private constructor: only the nested classes can extend RouteUrl, and instances come from
     * parse.
     */
    private RouteUrl() {
    }

    @Override
    public boolean isValid() {
        return TextUtils.equals(getScheme(), getDefaultScheme());
    }

    public abstract String getScheme();

    public abstract String getHost();

    public abstract String getPath();

    public abstract HashMap<String, String> getParams();

    public String getParam(String key) {
        return getParams().get(key);
    }

    /**
     * Decodes with UTF-8, which every Java runtime supports, so the encoding catch is never reached.
     * URLDecoder also turns '+' into a space.
     */
    public String getDecodedParam(String key) {
        String ret = getParam(key);
        if (ret == null) {
            return null;
        }
        try {
            ret = URLDecoder.decode(ret, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {

        } catch (IllegalArgumentException ignore) {
            // Malformed percent escapes: keep the raw value.
        }
        return ret;
    }

    /**
     * Each parameter is stored twice, under its raw key and under CamelCaseUtils.toCamelCase of
     * that key, both with the URL-decoded value; if the two keys coincide, the entry is simply
     * written twice.
     */
    public Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
            Set<String> keys = getParams().keySet();
            for (String k : keys) {
                String v = getDecodedParam(k);
                bundle.putString(k, v);
                bundle.putString(CamelCaseUtils.toCamelCase(k), v);
            }
        }
        return bundle;
    }

    private static class ParsedRouteUrl extends RouteUrl {

        private final String url;

        /**
         * Lazy caches, where -1 and null mean not yet computed. A search that finds nothing stores
         * -1 again, so it is repeated on every call.
         */
        private volatile String schemeCache = null;
        private volatile RouteSpec authority = null;
        private volatile HashMap<String, String> paramMap = null;
        private volatile int schemeEndIndex = -1;
        private volatile int queryStartIndex = -1;

        private ParsedRouteUrl(String url) {
            this.url = url;
        }

        @Override
        public String getScheme() {
            String ret;
            // An emptiness check is used, so a URL with no scheme yields null here and searches
            // again on each call.
            if (!TextUtils.isEmpty(schemeCache)) {
                ret = schemeCache;
            } else {
                ret = findScheme();
                schemeCache = ret;
            }
            return ret;
        }

        @Override
        public String getHost() {
            RouteSpec auth;
            if (authority == null) {
                auth = parseAuthority();
                authority = auth;
            } else {
                auth = authority;
            }
            return auth.getRouteName();
        }

        @Override
        public String getPath() {
            RouteSpec auth;
            if (authority == null) {
                auth = parseAuthority();
                authority = auth;
            } else {
                auth = authority;
            }
            return auth.getRouteTarget();
        }

        @Override
        public HashMap<String, String> getParams() {
            HashMap<String, String> ret;
            if (paramMap == null) {
                ret = parseParams();
                paramMap = ret;
            } else {
                ret = paramMap;
            }
            return ret;
        }

        private String findScheme() {
            int i = findSchemeEnd();
            return i == -1 ? null : url.substring(0, i);
        }

        private int findSchemeEnd() {
            int index;
            if (schemeEndIndex == -1) {
                index = url.indexOf("://");
                schemeEndIndex = index;
            } else {
                index = schemeEndIndex;
            }
            return index;
        }

        private int findQueryStart() {
            int index;
            if (queryStartIndex == -1) {
                // When there is no "://" the start index is -1, which String.indexOf treats as 0,
                // so the whole URL is searched.
                index = url.indexOf("?", findSchemeEnd());
                queryStartIndex = index;
            } else {
                index = queryStartIndex;
            }
            return index;
        }

        private RouteSpec parseAuthority() {
            int schemeEnd = findSchemeEnd();
            int queryBegin = findQueryStart();
            return Authority.parse(url, schemeEnd, queryBegin);
        }

        private HashMap<String, String> parseParams() {
            int queryIndex = findQueryStart();
            HashMap<String, String> params = new HashMap<>();

            if (queryIndex != -1) {
                String queryString = url.substring(queryIndex + 1);
                String[] keyValStrings = queryString.split("&");
                int keyValNum = keyValStrings.length;
                for (int i = 0; i < keyValNum; i++) {
                    String keyVal = keyValStrings[i];

                    if (!TextUtils.isEmpty(keyVal)) {
                        // Only pairs with exactly one '=' are kept. "a=1" is stored, but "a="
                        // splits to one part and "a=b=c" to three, so both are dropped. "=v" is
                        // stored under an empty key. A repeated key keeps its last value, and
                        // values stay percent-encoded until getDecodedParam.
                        String[] kv = keyVal.split("=");
                        if (kv.length == 2) {
                            params.put(kv[0], kv[1]);
                        }
                    }
                }
            }
            return params;
        }
    }

    private static class Authority implements RouteSpec {

        private String project;
        private String module;

        private Authority(String project, String module) {
            this.project = project;
            this.module = module;
        }

        static Authority parse(String url, int schemeEnd, int queryBegin) {

            final int len = url.length();
            String name;

            if (len > schemeEnd + 2 && url.charAt(schemeEnd + 1) == '/' && url.charAt(schemeEnd + 2) == '/') {
                if (queryBegin == -1) {
                    name = url.substring(schemeEnd + 3);
                } else {
                    name = url.substring(schemeEnd + 3, queryBegin);
                }
                if (name.endsWith("/")) {
                    name = name.substring(0, name.length() - 1);
                }

                // Anything other than exactly two segments, such as "app", "a/b/c" or a leading
                // "/", falls through to an Authority with empty project and module rather than
                // null.
                String[] nameSplits = name.split("/");
                if (nameSplits.length == 2) {
                    return new Authority(nameSplits[0], nameSplits[1]);
                }
            }
            return new Authority("", "");
        }

        @Override
        public String getRouteName() {
            return project;
        }

        @Override
        public String getRouteTarget() {
            return module;
        }
    }

    /********* static methods *******/
    public static RouteUrl parse(String url) {
        return new ParsedRouteUrl(url);
    }
}
