/*
 * Serializable bank entry of four strings; isChuXu and isXingYong are held as text, not booleans.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;

/**
 * 支持的银行
 */
public class BankCardSupportListWithPyObject implements Serializable {
    public String bankName;
    public String bankPy;
    public String isChuXu;
    public String isXingYong;
}
