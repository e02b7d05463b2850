/*
 * Serializable request holder of memberId, projectTag, payInfo and totalAmount strings.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 通通宝卡券
 */
public class TTBCouponReqBody implements Serializable {
    public String memberId;
    public String projectTag;
    public String payInfo;
    public String totalAmount;
}
