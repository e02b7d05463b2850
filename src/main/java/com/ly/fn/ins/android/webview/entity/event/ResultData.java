/*
 * Serializable wrapper around a single result string.
 */
package com.ly.fn.ins.android.webview.entity.event;

import java.io.Serializable;

public class ResultData implements Serializable {
    public String result;
}
