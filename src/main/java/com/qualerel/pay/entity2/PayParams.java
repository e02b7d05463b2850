/*
 * Holds three strings in positional fields: the constructor puts product in first, token in second
 * and returnUrl in third.
 */
package com.qualerel.pay.entity2;

/**
 * @description 支付参数对象
 */

public class PayParams {
    public PayParams(String product, String token, String returnUrl) {
        this.first = product;
        this.second = token;
        this.third = returnUrl;
    }

    public String first;
    public String second;
    public String third;


}
