/*
 * Parses numeric strings, falling back to a default or 0 instead of throwing when the input is
 * null, empty or malformed.
 */
package com.qualerel.utils.string;

import android.text.TextUtils;

public class NumberParseUtils {

    public static int parseIntOrDefault(String intStr, int defaultValue) {
        if(TextUtils.isEmpty(intStr)) {
            return defaultValue;
        }
        try{
            // Decimals like "12.5" and out-of-range values like "3000000000" throw here and yield
            // the default.
            return Integer.parseInt(intStr);
        }catch (Exception e) {

        }
        return defaultValue;
    }


    /**
     * 解析double并取整
     */
    public static int parseDoubleToInt(String value) {
        try {
            // intValue truncates toward zero: "12.9" gives 12 and "-1.9" gives -1.
            return TextUtils.isEmpty(value) ? 0 : Double.valueOf(Double.parseDouble(value)).intValue();
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    public static float parseFloatOrDefault(String floatStr, float defaultValue) {
        if(TextUtils.isEmpty(floatStr)) {
            return defaultValue;
        }
        try{
            return Float.parseFloat(floatStr);
        }catch (Exception e) {

        }
        return defaultValue;
    }
}
