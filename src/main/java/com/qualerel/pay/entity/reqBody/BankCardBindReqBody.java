/*
 * Serializable request holder of nine strings covering card holder, card number, cvv2, expiry, ID
 * type and mobile; nothing checks them here.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 绑卡
 */
public class BankCardBindReqBody implements Serializable {
    public String cardHolderId;
    public String cardHolderName;
    public String cardNo;
    public String cardTypeInfo;
    public String cvv2;
    public String expiredDate;
    public String idTypeInfo;
    public String memberId;
    public String mobile;
}
