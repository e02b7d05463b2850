/*
 * Scan call parameters: a scan type and a needResult flag string.
 */
package com.ly.fn.ins.android.webview.entity.common;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class ScanRequest extends H5CallParam {

    public String scanType;

    public String needResult;
}
