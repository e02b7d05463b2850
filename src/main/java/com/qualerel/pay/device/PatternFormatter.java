package com.qualerel.pay.device;

/**
 * Formats input text by the pattern, where 'd' takes the next input character
 * and any other character is inserted as is
 */
public class PatternFormatter implements Formatter{

    private String pattern;

    public PatternFormatter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String format(String input) {
        if (input == null) return null;
        StringBuilder output = new StringBuilder();
        int offset = 0;
        // The loop stops when the pattern ends or the input runs out. A separator is written only
        // when more input follows it. With pattern "ddd dddd dddd": "1234" gives "123 4", "123"
        // gives "123", and input beyond 11 characters is dropped.
        for (int i = 0; i < pattern.length() && input.length() + offset > i; i++) {
            if (pattern.charAt(i) == 'd') {
                output.append(input.charAt(i - offset));
            } else {
                // offset counts the separators written so far, so i - offset indexes the next
                // unused input character.
                offset++;
                output.append(pattern.charAt(i));
            }
        }
        return output.toString();
    }
}
