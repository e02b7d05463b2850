/*
 * Serializable request holder with the PaymentReq order fields, except that its batch field is
 * named batchId rather than batchOrderId, and it adds payTypeId; all fields are strings except
 * orderIdList and serialIdList.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * WAP支付
 */
public class WapPayReqBody implements Serializable {
    public String batchId;
    public String goodsDesc;
    public String goodsName;
    public String memberId;
    public String mobile;
    public String orderId;
    public ArrayList<String> orderIdList;
    public String orderSerialId;
    public String payInfo;
    public String payTypeId;
    public String projectTag;
    public ArrayList<String> serialIdList;
    public String totalAmount;
    public String firstPayAmount;
    public String isSecondTranche;
}
