/*
 * Response carrying a string-to-string cache map and a status string.
 */
package com.ly.fn.ins.android.webview.entity.common;

import java.util.HashMap;

public class CacheResponse extends BaseEntity {
    public HashMap<String, String> caches;
    public String status;
}
