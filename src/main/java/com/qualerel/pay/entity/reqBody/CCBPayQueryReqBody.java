/*
 * Serializable request holder of one platSerial string, with no logic.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 建行支付查询
 */
public class CCBPayQueryReqBody implements Serializable {
    public String platSerial;
}
