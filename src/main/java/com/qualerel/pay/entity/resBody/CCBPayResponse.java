/*
 * Serializable response holder of payUrl and projectOrder strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 建行支付
 */
public class CCBPayResponse implements Serializable {
    public String payUrl;
    public String projectOrder;
}
