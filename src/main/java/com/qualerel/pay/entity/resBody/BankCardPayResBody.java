/*
 * Serializable response holder of payStatus, responseCode, responseDesc, result and serialId
 * strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 银行卡支付结果
 */
public class BankCardPayResBody implements Serializable {
    public String payStatus;
    public String responseCode;
    public String responseDesc;
    public String result;
    public String serialId;
}
