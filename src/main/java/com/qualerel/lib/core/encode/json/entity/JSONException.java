/*
 * Checked exception that carries only a message text, raised for null or malformed JSON input.
 */
package com.qualerel.lib.core.encode.json.entity;

/**
 * JSON 格式错误
 */
public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }
}
