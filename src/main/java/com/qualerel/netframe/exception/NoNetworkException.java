/*
 * HttpException for connectivity failures; NetCall throws it with ERROR_CODE_NO_NETWORK before any
 * network request when the device reports no connection.
 */
package com.qualerel.netframe.exception;

import com.qualerel.net.exception.HttpException;

/**
 * 无网络异常
 */
public class NoNetworkException extends HttpException {
    public static final int ERROR_CODE_NO_NETWORK = -50;
    public static final int ERROR_CODE_SERVER_ERROR = -51;

    private int httpStataus = 0;

    /**
     * 无网络异常
     *
     * @param errorCode ERROR_CODE
     */
    public NoNetworkException(int errorCode, String msg) {
        super(errorCode, msg);
        httpStataus = 0;
    }
}
