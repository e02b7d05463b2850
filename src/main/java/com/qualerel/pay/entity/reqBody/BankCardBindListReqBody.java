/*
 * Serializable request holder of seven strings; cardLimit, orderAmount and isReturnActionInfo are
 * text, not numbers or booleans.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 已绑银行卡列表
 */
public class BankCardBindListReqBody implements Serializable {
    public String memberId;
    public String cardLimit;
    public String payInfo;
    public String projectTag;
    public String orderSerialId;
    public String orderAmount;
    public String isReturnActionInfo;
}
