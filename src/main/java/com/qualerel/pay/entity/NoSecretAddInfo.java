/*
 * Serializable holder of six strings; the same verify, cvv2 and expiredDate names recur in
 * BankCardConfirmPayNoPwdReq.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;

/**
 * 免密支付补充验证信息
 */
public class NoSecretAddInfo implements Serializable {
    public String verifyType;
    public String verifyResult;
    public String verifyMethod;
    public String smsCode;
    public String cvv2;
    public String expiredDate;
}
