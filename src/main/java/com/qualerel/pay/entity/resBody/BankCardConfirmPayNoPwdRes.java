/*
 * Serializable response holder sharing payStatus, result, serialId and the amount fields with
 * BankCardConfirmPayResBody, but with nextVerifyType where that one has responseCode and
 * responseDesc.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 免密支付确认结果
 */
public class BankCardConfirmPayNoPwdRes implements Serializable {
    public String payStatus;
    public String result;
    public String serialId;
    public String nextVerifyType;
    public String actualAmount;
    public String couponAmount;
    public String couponDesc;
}
