/*
 * Serializable group of one groupName string and a list of BankCardSupportListWithPyObject
 * entries.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 支持银行分组
 */
public class BankCardSupportListWithPyGroup implements Serializable {
    public String groupName;
    public ArrayList<BankCardSupportListWithPyObject> list;
}
