/*
 * Response pairing a GravityInfo reading with a status string.
 */
package com.ly.fn.ins.android.webview.entity.common;

public class GravityResponse extends BaseEntity {
    public GravityInfo gravityInfo;
    public String status;
}
