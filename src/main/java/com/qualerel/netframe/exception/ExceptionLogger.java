/*
 * Logs an exception by printing its stack trace to standard error.
 */
package com.qualerel.netframe.exception;

/**
 * 异常记录器
 *
 */
public class ExceptionLogger {

	/**
	 * 记录异常
	 */
	public static void logError(Exception e) {
		e.printStackTrace();
	}
}
