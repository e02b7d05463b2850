/*
 * Removes every occurrence of a fixed set of characters from a string, keeping the rest in order.
 */
package com.qualerel.pay.device;

/**
 * Strip specified characters from input text.
 */
public class CharStripper implements Formatter{

    /**
     * The array is kept as given; a null array makes format throw on any non-empty input.
     */
    private char[] removeChars;

    /**
     * New char stripper
     * @param removeChars characters to be removed
     */
    public CharStripper(char[] removeChars) {
        this.removeChars = removeChars;
    }

    @Override
    public String format(String text) {
        // Null and empty input are returned as they are, without a copy.
        if (text == null || text.length() == 0)return text;
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (!shouldRemove(ch)) {
                output.append(ch);
            }
        }
        return output.toString();
    }

    private boolean shouldRemove(char ch) {
        // Linear scan per character. For example, with {' '}, "123 4567" becomes "1234567".
        for (char c : removeChars) {
            if (c == ch)return true;
        }
        return false;
    }

}
