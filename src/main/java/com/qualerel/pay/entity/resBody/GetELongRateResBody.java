/*
 * Serializable response holder of ten strings plus two lists: idType holds BankCardIdInfo entries
 * and needRed holds strings. Flags such as valid and outCard, and the amount serviceAmt, are text.
 */
package com.qualerel.pay.entity.resBody;

import com.qualerel.pay.entity.BankCardIdInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 艺龙费率结果
 */
public class GetELongRateResBody implements Serializable {
    public String valid;
    public String cardType;
    public String outCard;
    public String category;
    public String productId;
    public String protocolUrl;
    public String serviceAmt;
    public String noticeText;
    public String message;
    public String icon;
    public ArrayList<BankCardIdInfo> idType;
    public ArrayList<String> needRed;
}
