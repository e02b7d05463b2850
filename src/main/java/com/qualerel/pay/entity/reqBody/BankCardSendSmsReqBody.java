/*
 * Serializable request holder of one serialId string, with no logic.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 发送短信
 */
public class BankCardSendSmsReqBody implements Serializable {
    public String serialId;
}
