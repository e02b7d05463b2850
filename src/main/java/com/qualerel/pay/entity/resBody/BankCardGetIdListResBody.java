/*
 * Serializable response holder of one list of BankCardIdInfo entries, each an idType and name
 * pair.
 */
package com.qualerel.pay.entity.resBody;

import com.qualerel.pay.entity.BankCardIdInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 证件类型列表
 */
public class BankCardGetIdListResBody implements Serializable {
    public ArrayList<BankCardIdInfo> idTypeList;
}
