/*
 * Call parameters that name a file by its title and path.
 */
package com.ly.fn.ins.android.webview.entity.common;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class FileResult extends H5CallParam {
    public String title;
    public String filePath;
}
