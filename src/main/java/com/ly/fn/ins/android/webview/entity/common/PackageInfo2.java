/*
 * Package entry that holds only a name string.
 */
package com.ly.fn.ins.android.webview.entity.common;

public class PackageInfo2 {
    public String name;
}
