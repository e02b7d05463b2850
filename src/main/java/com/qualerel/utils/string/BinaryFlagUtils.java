/*
 * Checks a string flag against "1" or "0"; null yields false from both checks.
 */
package com.qualerel.utils.string;

public class BinaryFlagUtils {

    /**
     * 判断是否是1
     */
    public static boolean isOne(String flag) {
        return "1".equals(flag);
    }

    /**
     * 判断是否是0
     */
    public static boolean isZero(String flag) {
        return "0".equals(flag);
    }
}
