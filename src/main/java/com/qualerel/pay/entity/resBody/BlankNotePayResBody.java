/*
 * Serializable response holder of payUrl and actualAmount strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 白条支付
 */
public class BlankNotePayResBody implements Serializable {
    public String payUrl;
    public String actualAmount;
}
