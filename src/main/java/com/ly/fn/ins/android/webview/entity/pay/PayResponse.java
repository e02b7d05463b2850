/*
 * Payment response entity with message, result and header info strings.
 */
package com.ly.fn.ins.android.webview.entity.pay;

import com.ly.fn.ins.android.webview.entity.common.BaseEntity;

public class PayResponse extends BaseEntity {

    public String message;
    public String payResult;
    public String headerInfo;
}
