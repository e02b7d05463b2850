/*
 * Response entity carrying one text string beside the inherited status.
 */
package com.ly.fn.ins.android.webview.entity.common;

public class TextResponse extends BaseEntity {
    public String text;
}
