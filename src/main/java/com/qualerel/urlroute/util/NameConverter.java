/*
 * Converts underscore names to camel case, as used for bundle keys.
 */
package com.qualerel.urlroute.util;

/**
 * xx_xx转为xxXx格式
 */
public class NameConverter {

    public static String toCamelCase(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(name.length());
        boolean toUpperCase = false;
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // Underscores are dropped and upper-case the next character: "user_id" becomes
            // "userId", "a__b" becomes "aB", and a trailing underscore vanishes.
            if (ch == '_') {
                toUpperCase = true;
            } else {
                if (toUpperCase) {
                    sb.append(Character.toUpperCase(ch));
                    toUpperCase = false;
                } else {
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }
}
