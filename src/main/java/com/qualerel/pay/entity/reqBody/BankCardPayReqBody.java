/*
 * Serializable request holder for a card payment: the PaymentReq order fields, including
 * orderMemberId and extendOrderType, plus bindCardId, full card data (cardNo, cvv2, expiredDate,
 * cardHolderName, cardHolderId, idTypeInfo, with cardHolderNameMing and cardHolderNameXing beside
 * it) and customer fields such as custormMobile, email, country, billingCountry, citizenShip,
 * custAddress and custPostalCd. Every field is a string except orderIdList and serialIdList, and
 * nothing here checks which of the card fields are set.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行卡支付
 */
public class BankCardPayReqBody implements Serializable {
    public String bindCardId;
    public String batchOrderId;
    public String cardHolderId;
    public String cardHolderName;
    public String cardNo;
    public String idTypeInfo;
    public String cvv2;
    public String expiredDate;
    public String goodsDesc;
    public String goodsName;
    public String memberId;
    public String mobile;
    public String orderId;
    public String orderSerialId;
    public String payInfo;
    public String projectTag;
    public String totalAmount;
    public ArrayList<String> orderIdList;
    public ArrayList<String> serialIdList;
    public String orderMemberId;
    public String extendOrderType;
    public String cardTypeInfo;
    public String lastFour;
    public String deviceInfo;
    public String firstPayAmount;
    public String isSecondTranche;
    public String custormMobile;
    public String paymentProductId;
    public String email;
    public String country;
    public String billingCountry;
    public String citizenShip;
    public String custAddress;
    public String custPostalCd;
    public String customerServiceAmt;
    public String cardHolderNameMing;
    public String cardHolderNameXing;
}
