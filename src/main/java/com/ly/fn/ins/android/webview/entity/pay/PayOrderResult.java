/*
 * Call parameters wrapping WxPayParams under the payOrderInfo name.
 */
package com.ly.fn.ins.android.webview.entity.pay;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class PayOrderResult  extends H5CallParam {
    public WxPayParams payOrderInfo;
}
