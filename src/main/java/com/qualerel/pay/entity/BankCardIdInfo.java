/*
 * Serializable holder of two strings, idType and name, with no logic.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;

/**
 * 证件类型
 */
public class BankCardIdInfo implements Serializable {
    public String idType;
    public String name;
}
