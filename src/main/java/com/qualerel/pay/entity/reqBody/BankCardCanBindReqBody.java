/*
 * Serializable request holder of cardNo, memberId and cardLimit strings.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 能否绑卡
 */
public class BankCardCanBindReqBody implements Serializable {
    public String cardNo;
    public String memberId;
    public String cardLimit;
}
