/*
 * Serializable response holder of a list of BankCardSupportListWithPyGroup, each a groupName with
 * its bank entries.
 */
package com.qualerel.pay.entity.resBody;

import com.qualerel.pay.entity.BankCardSupportListWithPyGroup;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 支持银行列表
 */
public class BankCardSupportListWithPyResBody implements Serializable {
    public ArrayList<BankCardSupportListWithPyGroup> group;
}
