package com.qualerel.urlroute.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.qualerel.urlroute.RouteTarget;
import com.qualerel.urlroute.validation.Validatable;
import com.qualerel.urlroute.util.NameConverter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * RouteKey | RouteScheme | RouteBundle
 */
public abstract class RouteBase implements Validatable {

    /**
     * Package-visible and mutable; an empty or null value falls back to the literal in
     * defaultProjectName.
     */
    static String defaultProject = "tctclient";
    private volatile Bundle bundle = null;

    private RouteBase() {
    }

    public static String defaultProjectName() {
        return TextUtils.isEmpty(defaultProject) ? "tctclient" : defaultProject;
    }

    @Override
    public boolean isValid() {
        // A URL without "://" has a null scheme and is never valid.
        return TextUtils.equals(getScheme(), defaultProjectName());
    }

    public abstract String getScheme();

    public abstract String getProject();

    public abstract String getModule();

    public abstract HashMap<String, String> getParams();

    public String getParam(String name) {
        return getParams().get(name);
    }

    public String getDecodedParam(String name) {
        String out = getParam(name);
        if (out == null) {
            return null;
        }
        try {
            // A malformed escape leaves the raw value in place; otherwise "a%20b" becomes "a b"
            // and "+" becomes a space.
            out = URLDecoder.decode(out, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        return out;
    }

    public Bundle getBundle() {
        // Built once on first call and reused afterwards.
        if (bundle == null) {
            bundle = new Bundle();
            HashMap<String, String> params = getParams();
            for (String key : params.keySet()) {
                String value = getDecodedParam(key);
                bundle.putString(key, value);
                // Each value is stored twice, e.g. under user_id and userId; names without
                // underscores just repeat the same key.
                bundle.putString(NameConverter.toCamelCase(key), value);
            }
        }
        return bundle;
    }

    public static RouteBase parse(String src) {
        // Parsing is deferred: the URL object only stores the string.
        return new UrlRoute(src);
    }

    private static class UrlRoute extends RouteBase {
        final private String url;
        private volatile String schemeCache = null;
        private volatile RouteTarget keyCache = null;
        private volatile HashMap<String, String> paramsCache = null;

        // 下标缓存，延迟计算
        private volatile int schemeIndex = -1;
        /**
         * Both indices use -1 as "not computed yet", which is also indexOf's "not found", so an
         * absent separator is searched for again on each call.
         */
        private volatile int queryIndex = -1;

        private UrlRoute(String url) {
            this.url = url;
        }

        @Override
        public String getScheme() {
            // Only a non-empty cache is trusted, so a URL without a scheme re-parses every time.
            if (!TextUtils.isEmpty(schemeCache)) {
                return schemeCache;
            }
            schemeCache = parseScheme();
            return schemeCache;
        }

        @Override
        public String getProject() {
            RouteTarget key;
            // Shared with getModule so the path is split only once.
            if (keyCache == null) {
                keyCache = parseKey();
            }
            key = keyCache;
            return key.getProject();
        }

        @Override
        public String getModule() {
            RouteTarget key;
            if (keyCache == null) {
                keyCache = parseKey();
            }
            key = keyCache;
            return key.getModule();
        }

        @Override
        public HashMap<String, String> getParams() {
            HashMap<String, String> params;
            if (paramsCache == null) {
                paramsCache = parseParams();
            }
            params = paramsCache;

            return params;
        }

        /**
         * 查找Scheme
         *
         * @return url中的Scheme字符串
         */
        private String parseScheme() {
            int index = findSchemeIndex();

            if (index == -1) {
                return null;
            }
            return url.substring(0, index);
        }

        private int findSchemeIndex() {
            if (schemeIndex == -1) {
                schemeIndex = url.indexOf("://");
            }
            return schemeIndex;
        }

        /**
         * 查找参数开始下标
         */
        private int findQueryIndex() {
            if (queryIndex == -1) {
                int si = findSchemeIndex();
                // Searching from the "://" position skips any '?' before it; when there is no
                // "://", indexOf treats the -1 start as 0.
                queryIndex = url.indexOf("?", si);
            }
            return queryIndex;
        }

        /**
         * 解析路由的具体地址
         */
        private RouteTarget parseKey() {
            int index = findSchemeIndex();
            int queryIndex = findQueryIndex();
            return RouteKey.parseKey(url, index, queryIndex);
        }

        /**
         * 解析URL中的参数列表
         */
        private HashMap<String, String> parseParams() {
            int index = findQueryIndex();
            HashMap<String, String> params = new HashMap<>();
            if (index != -1) {
                // Everything after the first '?' is the query; pairs are split on '&' and then on
                // '='.
                String queryString = url.substring(index + 1);
                String[] nvSeq = queryString.split("&");
                int size = nvSeq.length;
                for (int i = 0; i < size; i++) {
                    String nv = nvSeq[i];
                    if (TextUtils.isEmpty(nv)) {
                        continue;
                    }

                    String[] nvPair = nv.split("=");
                    // Only exact name=value pairs are kept: "a=" splits to one part and "a=b=c" to
                    // three, so both are dropped; a repeated name keeps its last value.
                    if (nvPair.length != 2) {
                        continue;
                    }
                    String name = nvPair[0];
                    String value = nvPair[1];
                    params.put(name, value);
                }
            }
            return params;
        }
    }

    private static class RouteKey implements RouteTarget {
        private String project;
        private String module;

        /**
         * startIndex is the position of "://", so the checks at +1 and +2 confirm the two slashes.
         */
        static RouteKey parseKey(String url, int startIndex, int queryIndex) {
            int length = url.length();
            if (length > startIndex + 2 && url.charAt(startIndex + 1) == '/'
                    && url.charAt(startIndex + 2) == '/') {
                String keyString;
                if (queryIndex == -1) {
                    keyString = url.substring(startIndex + 3);
                } else {
                    keyString = url.substring(startIndex + 3, queryIndex);
                }

                // One trailing slash is tolerated: "home/detail/" still splits into two names.
                if (keyString.endsWith("/")) {
                    keyString = keyString.substring(0, keyString.length() - 1);
                }

                String[] names = keyString.split("/");
                if (names.length == 2) {
                    return new RouteKey(names[0], names[1]);
                }
            }
            return new RouteKey("", "");
        }

        private RouteKey(String project, String module) {
            this.project = project;
            this.module = module;
        }

        @Override
        public String getProject() {
            return project;
        }

        @Override
        public String getModule() {
            return module;
        }
    }
}
