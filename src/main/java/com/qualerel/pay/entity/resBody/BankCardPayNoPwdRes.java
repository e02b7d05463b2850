/*
 * Serializable response holder of eight strings: the seven fields of BankCardConfirmPayNoPwdRes
 * plus findPwdUrl.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 免密支付结果
 */
public class BankCardPayNoPwdRes implements Serializable {
    public String payStatus;
    public String result;
    public String serialId;
    public String nextVerifyType;
    public String findPwdUrl;
    public String actualAmount;
    public String couponAmount;
    public String couponDesc;
}
