/*
 * Serializable request holder with the order fields also found in PaymentReq plus confirmSerialId,
 * validCode, lastFour and requestType; unlike BankCardConfirmPayNoPwdReq it has no cvv2, expiry or
 * verify fields. All are strings except the two id lists.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行卡支付确认
 */
public class BankCardConfirmPayReqBody implements Serializable {
    public String batchOrderId;
    public String confirmSerialId;
    public String goodsDesc;
    public String goodsName;
    public String memberId;
    public String mobile;
    public String orderId;
    public String orderSerialId;
    public ArrayList<String> orderIdList;
    public ArrayList<String> serialIdList;
    public String payInfo;
    public String projectTag;
    public String requestType;
    public String totalAmount;
    public String validCode;
    public String lastFour;
    public String firstPayAmount;
    public String isSecondTranche;
}
