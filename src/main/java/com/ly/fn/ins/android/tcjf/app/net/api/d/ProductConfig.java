/*
 * Holds the server type and environment name sent as the product configuration of a request body,
 * through plain getters and setters.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.d;

/**
 * 请求体中的产品配置：服务器类型与环境名
 */
public class ProductConfig {
    private String type;
    private String env;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
