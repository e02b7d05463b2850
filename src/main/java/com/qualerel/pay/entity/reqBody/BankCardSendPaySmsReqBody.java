/*
 * Serializable request holder of one serialId string, shaped like BankCardSendSmsReqBody.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 发送支付短信
 */
public class BankCardSendPaySmsReqBody implements Serializable {
    public String serialId;
}
