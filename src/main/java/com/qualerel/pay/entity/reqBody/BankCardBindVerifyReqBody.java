/*
 * Serializable request holder of a serialId and a dynamicCode string.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 绑卡验证
 */
public class BankCardBindVerifyReqBody implements Serializable {
    public String serialId;
    public String dynamicCode;
}
