/*
 * Serializable response holder of eight strings; platSerial, fromPlat and notifyUrl carry the
 * names ConfirmTTPayReqBody uses, and totalFee is text.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 通通宝支付
 */
public class TTPayResponse implements Serializable {
    public String fromPlat;
    public String notifyUrl;
    public String serialId;
    public String platSerial;
    public String projectCode;
    public String totalFee;
    public String findPwdUrl;
    public String actualTravelFundDeductibleAmount;
}
