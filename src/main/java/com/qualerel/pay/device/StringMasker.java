package com.qualerel.pay.device;

/**
 * Masks the middle of a text, e.g. maskString("13812345678", "*", 3, 4) gives "138****5678"
 */
public class StringMasker {

    /**
     * Keeps head characters at the start and tail at the end, and puts mask in place of each
     * character between. Text too short to have a middle is returned as is.
     */
    public static String maskString(String text, String mask, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append(mask);
        }
        sb.append(text.substring(text.length() - tail));
        return sb.toString();
    }
}
