package com.qualerel.pay.event;

/**
 * 建行支付返回的订单信息
 */
public class ProjectOrderEvent {
    public String value;
}
