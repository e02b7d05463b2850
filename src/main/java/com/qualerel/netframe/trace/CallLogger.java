/*
 * Mutable record filled step by step during one call and read by CallListener hooks. Each field
 * starts null or false, and each setter overwrites the previous value.
 */
package com.qualerel.netframe.trace;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.call.RequestCallback.ResponseParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录一次调用的过程：请求、响应、耗时、解析器、取消或错误
 */
public class CallLogger {
    private final NetRequest netRequest;
    /**
     * LinkedHashMap keeps the timings in recording order. Putting the same name twice keeps its
     * first position but stores the last value.
     */
    private final Map<String, Long> times = new LinkedHashMap<>();
    private RealRequest request;
    private RealResponse response;
    private ResponseParser parser;
    /**
     * Set by both onCancel and onError; the later call wins.
     */
    private HttpException error;
    private boolean canceled;

    public CallLogger(NetRequest netRequest) {
        this.netRequest = netRequest;
    }

    public void put(String name, long time) {
        times.put(name, time);
    }

    public void onParser(ResponseParser parser) {
        this.parser = parser;
    }

    public void onRequest(RealRequest request) {
        this.request = request;
    }

    public void onResponse(RealResponse response) {
        this.response = response;
    }

    public void onCancel(HttpException e) {
        // A cancel also records the exception, so error() is non-null for canceled calls too;
        // check isCanceled to tell them apart.
        this.canceled = true;
        this.error = e;
    }

    public void onError(HttpException e) {
        // Does not reset canceled, so a cancel followed by an error still reports isCanceled true.
        this.error = e;
    }

    public NetRequest netRequest() {
        return netRequest;
    }

    public RealRequest request() {
        return request;
    }

    /**
     * 出错时为null
     */
    public RealResponse response() {
        return response;
    }

    public ResponseParser parser() {
        return parser;
    }

    public HttpException error() {
        return error;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * 如 "time-build"、"time-rtt"，没有记录时为null
     */
    public Long time(String name) {
        // Returns a boxed Long; unboxing the result for a missing name throws
        // NullPointerException.
        return times.get(name);
    }
}
