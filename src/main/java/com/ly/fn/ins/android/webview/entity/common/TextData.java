/*
 * Call parameters carrying a single text string.
 */
package com.ly.fn.ins.android.webview.entity.common;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class TextData extends H5CallParam {
    public String text;
}
