package com.qualerel.utils.validate;

import java.util.regex.Pattern;

public class PhoneValidator {

    // 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A null number is not a mobile number.
     */
    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
