/*
 * Serializable request holder of one platSerial string, with no logic.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 通通宝验证码
 */
public class SendTTBValidCodeReqBody implements Serializable {
    public String platSerial;
}
