/*
 * Cache setting parameters: cache and show types, timeout interval and location alert, all
 * strings.
 */
package com.ly.fn.ins.android.webview.entity.settings;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

/***
 * 缓存设置
 */

public class CacheSettings extends H5CallParam {
    public String cacheType;
    public String showType;
    public String timeoutInterval;
    public String locationAlert;
}
