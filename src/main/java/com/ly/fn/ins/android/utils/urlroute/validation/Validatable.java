/*
 * Single validity check used by Validations.allValid to skip incomplete objects.
 */
package com.ly.fn.ins.android.utils.urlroute.validation;

public interface Validatable {

    boolean isValid();
}
