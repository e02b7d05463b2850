/*
 * Holds the fields of a password-free bank card pay confirmation as public strings and two id
 * lists, in a Serializable object.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 免密支付确认
 */
public class BankCardConfirmPayNoPwdReq implements Serializable {
    public String batchOrderId;
    public String confirmSerialId;
    public String cvv2;
    public String expiredDate;
    public String goodsDesc;
    public String goodsName;
    public String lastFour;
    public String memberId;
    public String mobile;
    public String orderId;
    public String orderSerialId;
    public String payInfo;
    /**
     * ArrayList rather than List, because ArrayList is itself Serializable, which keeps the whole
     * request serializable.
     */
    public ArrayList<String> orderIdList;
    public ArrayList<String> serialIdList;
    public String projectTag;
    public String totalAmount;
    public String validCode;
    public String verifyMethod;
    public String verifyResult;
    public String verifyType;
    public String firstPayAmount;
    public String isSecondTranche;
}
