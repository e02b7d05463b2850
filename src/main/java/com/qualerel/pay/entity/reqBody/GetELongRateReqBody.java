/*
 * Serializable request holder of cardNo, danBaoOrWaiKa, payInfo and totalAmount strings.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 艺龙费率
 */
public class GetELongRateReqBody implements Serializable {
    public String cardNo;
    public String danBaoOrWaiKa;
    public String payInfo;
    public String totalAmount;
}
