/*
 * Call parameters carrying a list of name strings.
 */
package com.ly.fn.ins.android.webview.entity.common;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

import java.util.List;

public class NamesResponse extends H5CallParam {
    public List<String> names;
}
