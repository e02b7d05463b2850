/*
 * Serializable response holder wrapping one TravelCardRechargeInfo in orderInfo.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 旅游卡充值结果
 */
public class TravelCardRechargeRes implements Serializable {
    public TravelCardRechargeInfo orderInfo;
}
