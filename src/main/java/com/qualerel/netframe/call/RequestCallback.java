/*
 * Async callers either supply a parser for a response or receive the failure along with the
 * request built so far, possibly null.
 */
package com.qualerel.netframe.call;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;

public interface RequestCallback {
	void onFailure(RealRequest httpRequest, HttpException e);
	ResponseParser getParser(RealResponse httpResponse) throws HttpException;

	public interface ResponseParser {
		public Object parse(String text);
	}

}
