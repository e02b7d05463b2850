/*
 * Serializable request holder of the PaymentReq order fields plus bindCardId, cardTypeInfo and
 * lastFour; unlike BankCardPayReqBody it has no card number, cvv2 or holder fields. deviceInfo is
 * a string, as in PaymentReq.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 免密支付
 */
public class BankCardPayNoPwdReq implements Serializable {
    public String bindCardId;
    public String batchOrderId;
    public String mobile;
    public String goodsDesc;
    public String goodsName;
    public String memberId;
    public String orderId;
    public String orderSerialId;
    public String payInfo;
    public String projectTag;
    public String totalAmount;
    public String cardTypeInfo;
    public String lastFour;
    public String deviceInfo;
    public ArrayList<String> orderIdList;
    public ArrayList<String> serialIdList;
    public String firstPayAmount;
    public String isSecondTranche;
}
