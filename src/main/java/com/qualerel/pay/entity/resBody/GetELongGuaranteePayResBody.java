/*
 * Serializable response holder of payStatus and result strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 艺龙担保/外卡支付结果
 */
public class GetELongGuaranteePayResBody implements Serializable {
    public String payStatus;
    public String result;
}
