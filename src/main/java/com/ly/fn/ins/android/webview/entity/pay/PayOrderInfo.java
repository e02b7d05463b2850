/*
 * Serializable order data for payment: pay content and info, displayed price and text, order ids,
 * contact and member details, order type and project.
 */
package com.ly.fn.ins.android.webview.entity.pay;

import java.io.Serializable;

public class PayOrderInfo implements Serializable {
    public String payContent;
    public String showPrice;
    public String orderId;
    public String showInfo;
    public String payInfo;
    public String orderSerialId;
    public String contactName;
    public String contactNumber;
    public String memberid;
    public String mobile;
    public String orderType;
    public String projectId;
    public String projectTag;
}
