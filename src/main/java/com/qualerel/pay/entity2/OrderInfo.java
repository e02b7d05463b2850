/*
 * Result record holding a numeric code and a message, plus two optional strings; the two-argument
 * constructor leaves extra and extra2 null.
 */
package com.qualerel.pay.entity2;

public class OrderInfo {
    public int code;
    public String message;
    public String extra;
    public String extra2;

    public OrderInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public OrderInfo(int code, String message, String paymentType, String extra2) {
        this.code = code;
        this.message = message;
        // The paymentType argument is stored in extra.
        this.extra = paymentType;
        this.extra2 = extra2;
    }
}
