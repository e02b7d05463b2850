package com.norvovo.jfapplib.data.url;

import com.ly.fn.ins.android.utils.AppUtils;

/**
 * 地址格式化
 */
public class UrlUtils {
    /**
     * Gives an address without scheme ("//host/path" or "host/path") the scheme of the current API
     * environment; the same rule as AppUtils.applyScheme, which does the work.
     */
    public static String formatUrl(String url) {
        return AppUtils.applyScheme(url);
    }
}
