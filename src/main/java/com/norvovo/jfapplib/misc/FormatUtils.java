/*
 * Formats numbers and phone numbers as display strings. Doubles are first rounded half-up with
 * BigDecimal to the requested scale, then printed with US grouping and a fixed count of fraction
 * digits. Eleven-digit numbers that start with 1 followed by 3, 4, 5, 7 or 8 are split 3-4-4 with
 * spaces.
 */
package com.norvovo.jfapplib.misc;

import android.text.TextUtils;

import com.norvovo.jfapplib.app.AppUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 格式化工具类
 */
public class FormatUtils {

    /** 格式化double类型值 */
    public static String formatDouble(double value) {
        return formatDouble(value, 2);
    }

    /** 格式化double类型值 */
    public static String formatDouble(double value, int decimals) {
        String result = "";
        try {
            // Rounding the decimal text avoids binary artifacts, e.g. 2.675 gives "2.68"; 1234.5
            // with two decimals then prints "1,234.50".
            String temp = formatScale(String.valueOf(value), decimals);
            NumberFormat numberFormat =
                NumberFormat.getNumberInstance(Locale.US);
            numberFormat.setMaximumFractionDigits(decimals);
            numberFormat.setMinimumFractionDigits(decimals);
            result = numberFormat.format(Double.valueOf(temp).doubleValue());
        } catch (Exception e) {
            AppUtils.logException(e);
            // NaN or infinity makes BigDecimal throw and lands here; this fallback has two
            // decimals whatever decimals was.
            result = "0.00";
        }
        return result;
    }

    /** 格式化小数位数 */
    public static String formatScale(String target, int decimals) {
        // Non-numeric text throws NumberFormatException; formatDouble catches it.
        return new BigDecimal(target).setScale(decimals,
            BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 格式化手机号码（3-4-4分隔） */
    public static String formatPhoneNumber(String target) {
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        Pattern pattern = Pattern.compile("^1(3|4|5|7|8)\\d{9}$");

        Matcher matcher = pattern.matcher(target);
        if (!matcher.find()) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(target);
        // The second index of 8 counts the space already inserted, e.g. 13812345678 becomes "138
        // 1234 5678".
        stringBuffer.insert(3, " ");
        stringBuffer.insert(8, " ");
        return stringBuffer.toString();
    }
}
