package com.qualerel.pay.event;

import com.qualerel.pay.entity2.Item;

/**
 * 建行支付返回的订单信息: an Item, so the cashier's onEvent(Item) receives it
 */
public class ProjectOrderEvent extends Item {
}
