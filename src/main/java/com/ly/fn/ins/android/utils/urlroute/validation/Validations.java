/*
 * Returns true only when the array and every element are non-null and valid; an empty array gives
 * true.
 */
package com.ly.fn.ins.android.utils.urlroute.validation;

public class Validations {

    public static boolean allValid(Validatable... v) {
        if (v == null) {
            return false;
        } else {
            for (Validatable validatable : v) {
                if (validatable == null || !validatable.isValid()) {
                    return false;
                }
            }
        }
        return true;
    }
}
