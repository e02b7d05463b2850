/*
 * HttpException for result parsing failures, coded ERROR_CODE_PARSER by callers; the two-argument
 * constructor passes null as the content.
 */
package com.qualerel.netframe.exception;

import com.qualerel.net.exception.HttpException;

/**
 * 结果解析异常
 *
 */
public class ParseException extends HttpException {
	public static final int ERROR_CODE_PARSER = -30;

	private String content;

	/**
	 * 解析异常
	 */
	public ParseException(int errorCode, String msg) {
		this(errorCode, null, msg);
	}

	/**
	 * 解析异常
	 */
	public ParseException(int errorCode, String content, String msg) {
		super(errorCode, msg);
		this.content = content;
	}
}
