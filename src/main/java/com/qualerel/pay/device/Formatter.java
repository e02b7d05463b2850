/*
 * Single-method text-transform contract, used as input filters by BankCardInput.
 */
package com.qualerel.pay.device;

/**
 * Text formatter
 */
public interface Formatter {

    String format(String text);

}
