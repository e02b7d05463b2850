/*
 * Serializable request holder of two strings, isXingYong and isOut, kept as text.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 支持银行列表
 */
public class BankCardSupportListWithPyReqBody implements Serializable {
    public String isXingYong;
    public String isOut;
}
