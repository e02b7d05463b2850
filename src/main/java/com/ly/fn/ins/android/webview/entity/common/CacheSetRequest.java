/*
 * Call parameters for setting cache entries: a project tag, a key-value map to store, and a key
 * list.
 */
package com.ly.fn.ins.android.webview.entity.common;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

import java.util.ArrayList;
import java.util.HashMap;

public class CacheSetRequest extends H5CallParam {
    public String projectTag;
    public HashMap<String, String> setMap;
    public ArrayList<String> keys;
}
