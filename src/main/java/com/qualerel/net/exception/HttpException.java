/*
 * Checked exception pairing a message with an integer error code. The code-only constructor builds
 * its message from the code; for example, -3 gives "Error code : -3".
 */
package com.qualerel.net.exception;

/**
 * HTTP请求异常，携带错误码
 */
public class HttpException extends Exception {
    private final int errorCode;

    public HttpException(int errorCode) {
        this(errorCode, "Error code : " + errorCode);
    }

    public HttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
