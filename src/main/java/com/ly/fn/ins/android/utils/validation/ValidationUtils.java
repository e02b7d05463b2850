/*
 * Static checks built on two precompiled regexes and an exact match against the success code; null
 * input is false for every check.
 */
package com.ly.fn.ins.android.utils.validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 校验：接口返回码、手机号、密码
 */
public class ValidationUtils {
    /**
     * "13800138000" matches, while 12 digits or a leading 2 fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * 6-20位，字母和数字都要有
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,20}$");

    /**
     * 接口返回码 "0000" 为成功
     */
    public static boolean isSuccessCode(String code) {
        return TextUtils.equals("0000", code);
    }

    /**
     * 11位、以1开头的手机号
     */
    public static boolean isValidPhone(String phone) {
        // Surrounding spaces are trimmed before matching. The password check does not trim, so a
        // space there fails.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
