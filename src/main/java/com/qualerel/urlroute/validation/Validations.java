/*
 * Checks several objects at once: a null array, a null element or any invalid element gives false,
 * while an empty argument list gives true.
 */
package com.qualerel.urlroute.validation;

/**
 * 校验实体类
 */
public class Validations {

    /**
     * 当validatables的实体全部valid则全部valid，否则非valid
     */
    public static boolean allValid(Validatable... validatables) {
        if (validatables == null) {
            return false;
        }
        for (Validatable validatable : validatables) {
            if (validatable == null || !validatable.isValid()) {
                return false;
            }
        }
        return true;
    }
}
