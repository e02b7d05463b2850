/*
 * Call parameters wrapping a PayOrderInfo.
 */
package com.ly.fn.ins.android.webview.entity.pay;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class PayOrderResponse extends H5CallParam {
    public PayOrderInfo payOrderInfo;
}
