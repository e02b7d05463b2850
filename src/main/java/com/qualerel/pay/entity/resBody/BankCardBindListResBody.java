/*
 * Serializable response holder of one list of BankCardNew entries, null until set.
 */
package com.qualerel.pay.entity.resBody;

import com.qualerel.pay.entity.BankCardNew;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已绑银行卡列表
 */
public class BankCardBindListResBody implements Serializable {
    public ArrayList<BankCardNew> list;
}
