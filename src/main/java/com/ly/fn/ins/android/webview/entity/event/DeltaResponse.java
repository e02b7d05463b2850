/*
 * Call parameters carrying a single delta string.
 */
package com.ly.fn.ins.android.webview.entity.event;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class DeltaResponse extends H5CallParam {
    public String delta;
}
