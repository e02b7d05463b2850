/*
 * Serializable request holder of memberId and platSerial strings.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 返现
 */
public class CashBackReqBody implements Serializable {
    public String memberId;
    public String platSerial;
}
