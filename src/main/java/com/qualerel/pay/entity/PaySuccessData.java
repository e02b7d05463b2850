/*
 * Serializable holder of ten strings; even amount, jianMoney, fanMoney and price are text, so
 * callers must parse them.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;

/**
 * 支付成功页数据
 */
public class PaySuccessData implements Serializable {
    public String payType;
    public String amount;
    public String isWuMi;
    public String jianMoney;
    public String jianDesc;
    public String fanMoney;
    public String fanDesc;
    public String increaseUrl;
    public String price;
    public String desc;
}
