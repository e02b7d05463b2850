/*
 * Serializable request holder of six strings; amount is text, as are certificateNo, customerName
 * and orderSource.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 旅游卡充值
 */
public class TravelCardRechargeReq implements Serializable {
    public String amount;
    public String certificateNo;
    public String customerName;
    public String memberId;
    public String mobile;
    public String orderSource;
}
