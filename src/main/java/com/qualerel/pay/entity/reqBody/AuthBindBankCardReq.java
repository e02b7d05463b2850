/*
 * Serializable request holder of five strings: bankAccount, memberId, mobilePhone, name and idNum.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 四要素认证
 */
public class AuthBindBankCardReq implements Serializable {
    public String bankAccount;
    public String memberId;
    public String mobilePhone;
    public String name;
    public String idNum;
}
