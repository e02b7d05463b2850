/*
 * Serializable response holder of actionType and serialId strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 绑卡结果
 */
public class BankCardBindResBody implements Serializable {
    public String actionType;
    public String serialId;
}
