/*
 * Converts underscore-separated text to camel case by dropping each underscore and upper-casing
 * the character after it.
 */
package com.ly.fn.ins.android.utils.urlroute;

public class CamelCaseUtils {

    /**
     * For example, "user_name_id" becomes "userNameId". Runs of underscores act as one ("a__b"
     * gives "aB"), a trailing underscore is dropped, and a leading one upper-cases the next
     * character ("_a" gives "A"). Null input gives null.
     */
    public static String toCamelCase(String in) {
        if (in == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(in.length());
        boolean toUpperCase = false;
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);

            if (c == '_') {
                toUpperCase = true;
            } else {
                if (toUpperCase) {
                    out.append(Character.toUpperCase(c));
                    toUpperCase = false;
                } else {
                    out.append(c);
                }
            }
        }
        return out.toString();
    }
}
