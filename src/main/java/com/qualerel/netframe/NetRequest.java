/*
 * Describes one outgoing call: a RequestSpec, a caller tag (the data for post), an optional
 * response type and a random id. build() first validates the spec's URL. It then passes the
 * request to the RequestCreator set through setRequestBuilder, or to the default one, which
 * produces the RealRequest.
 */
package com.qualerel.netframe;

import com.qualerel.net.RealHeaders;
import com.qualerel.net.RealRequest;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.call.RequestCreator;
import com.qualerel.netframe.request.HttpMethod;
import com.qualerel.netframe.request.basic.BasicRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class NetRequest {
    private final RequestSpec spec;
    private final Object tag;

    /**
     * A fresh random UUID per instance, so two requests built from identical arguments still get
     * distinct ids.
     */
    private final String id;

    private final Class<?> responseType;

    private RequestCreator requestBuilder;

    public static NetRequest post(String url, RealHeaders header, Object data) {
        RequestSpec spec = new BasicRequest(url, header, HttpMethod.POST);
        return new NetRequest(spec, data);
    }

    /**
     * Same as the three-argument post with null headers, and the data becomes the request tag.
     */
    public static NetRequest post(String url, Object data) {
        return post(url, null, data);
    }

    public NetRequest(RequestSpec spec, Object tag) {
        this(spec, tag, null);
    }

    public NetRequest(RequestSpec spec, Object tag, Class<?> responseType) {
        this.spec = spec;
        this.tag = tag;
        this.responseType = responseType;
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Throws HttpException with code -1 when spec is null or its URL cannot be parsed. For
     * example, "example.com/api" has no protocol, so new URL throws MalformedURLException.
     */
    void validateUrl() throws HttpException {
        if(spec == null) {
            throw new HttpException(-1, "Please check the service. It can't be null");
        }

        try {
            new URL(spec.getUrl());
        } catch (MalformedURLException e) {
            throw new HttpException(-1, "Please check the url. [MalformedURLException]");
        }
    }

    public void setRequestBuilder(RequestCreator requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public RealRequest build() throws HttpException {
        validateUrl();
        RequestCreator creator = requestBuilder != null ? requestBuilder : RequestCreator.getDefault();
        return creator.createRequest(this);
    }

    public RequestSpec getSpec() {
        return spec;
    }

    public Object getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }

    public Class<?> getResponseType() {
        return responseType;
    }

}
