/*
 * Serializable response holder of state, amount, detail and jumpUrl strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 返现结果
 */
public class CashBackResBody implements Serializable {
    public String state;
    public String amount;
    public String detail;
    public String jumpUrl;
}
