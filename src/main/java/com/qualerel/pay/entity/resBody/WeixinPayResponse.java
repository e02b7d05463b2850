/*
 * Serializable response holder of actualAmount plus appId, partnerId, prepayId, nonceStr, sign,
 * timeStamp and packageValue, all strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 微信支付
 */
public class WeixinPayResponse implements Serializable {
    public String actualAmount;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String sign;
    public String timeStamp;
    public String packageValue;
}
