/*
 * Serializable response holder of eleven strings; the travelFundDeductible, award and reduce
 * amounts each come with a matching text field, and every amount is held as text.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 通通宝支付确认结果
 */
public class ConfirmTTPayResponse implements Serializable {
    public String payStatus;
    public String actualAmount;
    public String travelFundDeductibleAmount;
    public String travelFundDeductibleText;
    public String awardAmount;
    public String awardText;
    public String reduceAmount;
    public String reduceAmountText;
    public String awardUrl;
    public String mobile;
    public String noticeText;
}
