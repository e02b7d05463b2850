/*
 * Call parameters carrying a list of PackageInfo2 entries.
 */
package com.ly.fn.ins.android.webview.entity.common;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

import java.util.ArrayList;

public class PackageListResponse extends H5CallParam {
    public ArrayList<PackageInfo2> packageList;
}
