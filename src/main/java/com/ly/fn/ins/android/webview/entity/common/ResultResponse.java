/*
 * Response entity carrying one result string beside the inherited status.
 */
package com.ly.fn.ins.android.webview.entity.common;

public class ResultResponse extends BaseEntity {
    public String resultStr;
}
