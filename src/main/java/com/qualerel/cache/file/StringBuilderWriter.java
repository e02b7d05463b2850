/*
 * A Writer that gathers all text in an in-memory StringBuilder, which toString returns. close and
 * flush do nothing, so writing and reading still work after close.
 */
package com.qualerel.cache.file;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {
    private static final long serialVersionUID = 1L;
    private final StringBuilder builder;

    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    /**
     * capacity is only the builder's starting size, and the builder grows past it as text is
     * added.
     */
    public StringBuilderWriter(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    public Writer append(char value) {
        this.builder.append(value);
        return this;
    }

    public Writer append(CharSequence value) {
        this.builder.append(value);
        return this;
    }

    public Writer append(CharSequence value, int start, int end) {
        // start and end index into value, with end exclusive, as in StringBuilder.append.
        this.builder.append(value, start, end);
        return this;
    }

    public void close() {
    }

    public void flush() {
    }

    /**
     * A null string is ignored instead of throwing.
     */
    public void write(String value) {
        if (value != null) {
            this.builder.append(value);
        }
    }

    public void write(char[] value, int offset, int length) {
        if (value != null) {
            this.builder.append(value, offset, length);
        }
    }

    public String toString() {
        return this.builder.toString();
    }
}
