/*
 * Serializable response holder of actualAmount, payStatus and result strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 旅游卡支付结果
 */
public class TcCardPayResBody implements Serializable {
    public String actualAmount;
    public String payStatus;
    public String result;
}
