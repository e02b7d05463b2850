/*
 * Photo call parameters with string flags and a nested WebRequest for data.
 */
package com.ly.fn.ins.android.webview.entity.common;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class PhotoRequest extends H5CallParam {
    public String isNeedAlbum;
    public String isPositive;
    public WebRequest getDataParams;
}
