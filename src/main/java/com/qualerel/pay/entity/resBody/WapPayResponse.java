/*
 * Serializable response holder of actualAmount, payUrl and urlType strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * WAP支付结果
 */
public class WapPayResponse implements Serializable {
    public String actualAmount;
    public String payUrl;
    public String urlType;
}
