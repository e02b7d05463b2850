/*
 * Contract for a blocking HTTP client. Timeouts and TLS settings go through the setters. Then
 * executed sends one RealRequest on the calling thread and returns the fully read RealResponse.
 */
package com.qualerel.net;

import com.qualerel.net.exception.HttpException;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 执行一次阻塞的HTTP请求
 */
public interface HttpTask {
    void setConnectTimeout(long timeout, TimeUnit unit);

    void setReadTimeout(long timeout, TimeUnit unit);

    void setHostnameVerifier(HostnameVerifier verifier);

    void setSSLSocketFactory(SSLSocketFactory factory);

    /**
     * 发送请求并读出整个响应；连接或读取失败时抛出HttpException
     */
    RealResponse executed(RealRequest request) throws HttpException;
}
