/*
 * Serializable response holder of the single string bindCradCode.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 绑卡验证结果
 */
public class BankCardBindVerifyResBody implements Serializable {
    public String bindCradCode;
}
