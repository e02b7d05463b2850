/*
 * Serializable bag of order data for one payment: all fields are strings except the three
 * ArrayList<String> fields names, orderIdList and serialIdList, and nothing here fills or checks
 * them. PasswordDialog reads two of them: totalAmount, shown right after the label_rmb text, and
 * memberId, copied into the password check request.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单支付请求
 */
public class PaymentReq implements Serializable {
    public String batchOrderId;
    public String destination;
    public String deviceInfo;
    public String extendOrderType;
    public String fingerPrintSwitch;
    public String firstPayAmount;
    public String goodsDesc;
    public String goodsName;
    public String goodsId;
    public String isSecondTranche;
    public String memberId;
    public String mobile;
    public ArrayList<String> names;
    public String orderId;
    public ArrayList<String> orderIdList;
    public ArrayList<String> serialIdList;
    public String orderMemberId;
    public String orderSerialId;
    public String origin;
    public String payInfo;
    public String projectTag;
    public String repeatTotalFee;
    public String selectNum;
    public String ticketId;
    public String totalAmount;
    public String travelBeginDate;
    public String travelEndDate;
    public String travelCardTotalAmount;
}
