/*
 * Serializable holder of six order strings whose names all appear in PaymentReq: orderId,
 * projectTag, payInfo, goodsName, goodsDesc and orderSerialId.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 旅游卡充值订单
 */
public class TravelCardRechargeInfo implements Serializable {
    public String orderId;
    public String projectTag;
    public String payInfo;
    public String goodsName;
    public String goodsDesc;
    public String orderSerialId;
}
