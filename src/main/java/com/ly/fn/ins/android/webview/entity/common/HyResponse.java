/*
 * Status block of code, description and hint; rspCode starts as SUCCESS_CODE, so it reads as
 * success until changed.
 */
package com.ly.fn.ins.android.webview.entity.common;

import java.io.Serializable;

public class HyResponse implements Serializable {

    public static final String SUCCESS_CODE = "1";
    public static final String FAILED_CODE = "0";

    public String rspCode = SUCCESS_CODE;
    public String rspDesc;
    public String helpHint;

}
