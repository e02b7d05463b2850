/*
 * Serializable response holder of actualAmount, content and payUrl strings; the amount is text.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 支付宝支付
 */
public class AliSecurePayResponse implements Serializable {
    public String actualAmount;
    public String content;
    public String payUrl;
}
