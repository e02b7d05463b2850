/*
 * Payment parameters: app and partner ids, prepay id, nonce, timestamp, package value, signature,
 * serial and success info.
 */
package com.ly.fn.ins.android.webview.entity.pay;

public class WxPayParams {

    public String appId;
    public String nonceStr;
    public String packageValue;
    public String partnerId;
    public String paySerialId;
    public String prepayId;
    public String sign;
    public String successInfo;
    public String timeStamp;
}
