/*
 * Serializable holder for a single string-to-string HashMap.
 */
package com.ly.fn.ins.android.webview.entity.common;

import java.io.Serializable;
import java.util.HashMap;

public class MapWrapper implements Serializable {
    public HashMap<String, String> map;
}
