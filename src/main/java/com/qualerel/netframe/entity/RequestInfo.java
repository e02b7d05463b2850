package com.qualerel.netframe.entity;

import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestSpec;
import com.qualerel.netframe.request.service.ServiceRequest;

/**
 * 请求信息
 */
public class RequestInfo {
    /**
     * 请求
     */
    private final NetRequest mRequest;


    /**
     * 构造
     *
     * @param queue 请求
     */
    public RequestInfo(NetRequest queue) {
        this.mRequest = queue;
    }


    /**
     * 返回用户请求原始内容
     *
     * @param <T> the type parameter
     * @return the request content
     */
    public <T> T getRequestContent() {
        return (T) mRequest.getTag();
    }

    /**
     * 请求
     *
     * @return the requester
     */
    public NetRequest getRequester() {
        return mRequest;
    }

    /**
     * 服务名；
     * 有些请求是采用服务名方式 ， 所以请求信息里需要返回这一项；
     *
     * @return servicename
     */
    public String getServiceName() {
        RequestSpec spec = mRequest.getSpec();
        if (spec instanceof ServiceRequest) {
            return ((ServiceRequest) spec).getServiceName();
        }
        return null;
    }

    /**
     * 返回请求Request的Key
     */
    public String getRequestKey() {
        return mRequest.getId();
    }
}
