/*
 * Holds the x, y and z gravity readings as strings.
 */
package com.ly.fn.ins.android.webview.entity.common;

public class GravityInfo {
    public String x;
    public String y;
    public String z;
}
