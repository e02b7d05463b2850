package com.qualerel.utils.check;

import java.util.regex.Pattern;

public class FormatChecker {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * A null address is not an email address.
     */
    public static boolean isEmail(String address) {
        return address != null && EMAIL.matcher(address).matches();
    }
}
