/*
 * Serializable response holder of eight strings: the five fields of BankCardPayResBody plus
 * actualAmount, couponAmount and couponDesc.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 银行卡支付确认结果
 */
public class BankCardConfirmPayResBody implements Serializable {
    public String payStatus;
    public String responseCode;
    public String responseDesc;
    public String result;
    public String serialId;
    public String actualAmount;
    public String couponAmount;
    public String couponDesc;
}
