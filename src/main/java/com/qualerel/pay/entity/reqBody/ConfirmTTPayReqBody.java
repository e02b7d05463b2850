/*
 * Serializable request holder of ten strings, among them tradePwd and validCode; platSerial,
 * fromPlat and notifyUrl share names with TTPayResponse fields.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 通通宝支付确认
 */
public class ConfirmTTPayReqBody implements Serializable {
    public String fromPlat;
    public String memberId;
    public String notifyUrl;
    public String operationType;
    public String orderId;
    public String platSerial;
    public String soaProjectCode;
    public String totalAmount;
    public String tradePwd;
    public String validCode;
}
