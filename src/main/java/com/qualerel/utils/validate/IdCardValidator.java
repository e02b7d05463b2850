/*
 * Checks a resident identity card number in two forms. An 18-character number needs 17 digits and
 * then a digit or X, a listed province code, a real birth date at offset 6, and a last character
 * equal to the one derived from its first 17 digits. A 15-digit number gets only the province and
 * date checks.
 */
package com.qualerel.utils.validate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验（GB 11643）：18 位号码校验地区、出生日期和校验码，15 位旧号码校验地区和出生日期
 */
public class IdCardValidator {

    // 省级行政区划代码（号码前两位）
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    // 前 17 位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    // 加权和对 11 取余后对应的校验码
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * A lower-case x is accepted as the check code. A null number is invalid.
     */
    public boolean isValid(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing let surrounding spaces and a lower-case x pass.
        String id = idCard.trim().toUpperCase(Locale.US);
        if (id.length() == 18) {
            // The pattern is tested first, so checkCode only ever sees digits in the first 17
            // places.
            return id.matches("\\d{17}[\\dX]")
                    && isProvince(id)
                    && isBirthday(id.substring(6, 14))
                    && id.charAt(17) == checkCode(id);
        }
        if (id.length() == 15) {
            // 旧号码的出生年份只有两位，都是 19xx 年
            return id.matches("\\d{15}") && isProvince(id) && isBirthday("19" + id.substring(6, 12));
        }
        return false;
    }

    private static boolean isProvince(String id) {
        return PROVINCES.contains("," + id.substring(0, 2) + ",");
    }

    /**
     * yyyyMMdd that names a real day no later than today.
     */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing makes a 30th of February or a 13th month fail instead of rolling
        // into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Comparing the 8-digit string with "1900" rejects years before 1900; a date after the
            // current moment fails too.
            return !date.after(new Date()) && yyyyMMdd.compareTo("1900") >= 0;
        } catch (ParseException e) {
            return false;
        }
    }

    private static char checkCode(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the check character is X.
        return CHECK_CODES[sum % 11];
    }
}
