/*
 * Serializable holder of nine strings; the colors, icon URLs and display value are plain text that
 * nothing here parses.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PaymentInfo implements Serializable {
    public String payMark;
    public String payTypeName;
    public String payTypeNameColor;
    public String payTypeDesc;
    public String payTypeDescColor;
    public String iconUrl;
    public String payTypeLogoUrl;
    public String payHead;
    public String display;
}
