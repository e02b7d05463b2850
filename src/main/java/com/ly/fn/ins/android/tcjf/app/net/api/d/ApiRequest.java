/*
 * Assembles the outer envelope for one API call: the constructor takes the function path and
 * environment from an ApiSpec and the user id from the current session, and creates default
 * parameters and device info. Callers then replace the parameters with their own BaseRequest
 * subclass through setParam before sending, as LogApi.reportLogin does.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.d;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiSpec;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.utils.DeviceInfo;

/**
 * 请求发送协议类
 */
public class ApiRequest {
    /**
     * Origin marker sent with every envelope unless setRequestFrom changes it.
     */
    private String requestFrom = "android";
    private BaseRequest param;
    private RequestProtocol protocol;
    private ProductConfig productConfig;
    private DeviceInfo deviceInfo;

    /**
     * The user id is read once here, so an envelope built before a login carries whatever id was
     * current at construction.
     */
    public ApiRequest(ApiSpec service) {
        param = new BaseRequest();
        protocol = new RequestProtocol();
        protocol.setFunctionCode(service.getApiPath());
        protocol.setUserId(UserSessionManager.getCurrentUserId());
        productConfig = new ProductConfig();
        productConfig.setType(service.getEnvType());
        productConfig.setEnv(service.getEnvName());
        deviceInfo = new DeviceInfo();
    }

    /**
     * Unchecked cast to whatever type the caller asks for; requesting a subclass other than the
     * one given to setParam fails with ClassCastException at the call site.
     */
    public <T extends BaseRequest> T getParam() {
        return (T) param;
    }

    public void setParam(BaseRequest param) {
        this.param = param;
    }

    public RequestProtocol getProtocol() {
        return protocol;
    }

    public void setProtocol(RequestProtocol protocol) {
        this.protocol = protocol;
    }

    public ProductConfig getProductConfig() {
        return productConfig;
    }

    public void setProductConfig(ProductConfig productConfig) {
        this.productConfig = productConfig;
    }

    public String getRequestFrom() {
        return requestFrom;
    }

    public void setRequestFrom(String requestFrom) {
        this.requestFrom = requestFrom;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
