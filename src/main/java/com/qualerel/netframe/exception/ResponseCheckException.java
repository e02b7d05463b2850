/*
 * HttpException that also stores a content string next to the error code and message; the two
 * constants give error codes for its callers.
 */
package com.qualerel.netframe.exception;

import com.qualerel.net.exception.HttpException;

/**
 * 返回的响应码异常
 */
public class ResponseCheckException extends HttpException {

    public static final int ERROR_RESPONSE_CODE_CHECK_SEC_VER = -40;
    public static final int ERROR_RESPONSE_CODE_CHECK_REQ_DATA = -41;

	private String content;

    /**
     * 响应码校验异常
     */
    public ResponseCheckException(int errorCode, String content, String msg) {
        super(errorCode, msg);
        this.content = content;
    }
}
