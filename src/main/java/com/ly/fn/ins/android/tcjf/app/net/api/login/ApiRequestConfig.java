/*
 * Describes one login-area API call for the request layer through the ApiSpec getters: server name
 * and key, path, environment name and type, and a timeout. A static singleton, built with every
 * field unset, acts only as a factory. Each builder method returns a new config that reads the MKT
 * server from ServerRegistry at that moment and pairs it with a fixed path. Reading the
 * singleton's own getters gives null strings and a zero timeout.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiSpec;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ApiServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ServerRegistry;

/**
 * API相关参数
 */
public class ApiRequestConfig implements ApiSpec {
    // 服务名
    private String serverName;

    // API路径
    private String path;

    // MKT侧服务地址key
    private String serverAddress;

    // 环境名
    private String env;

    // 环境类型
    private String type;

    // 请求超时时间
    private int version;

    // 单例
    private static ApiRequestConfig instance;

    // 初始化
    static {
        // A static initializer runs once, when the class loads, so instance is still null here and
        // the singleton is created exactly once.
        if (instance == null) {
            instance = new ApiRequestConfig();
        }
    }

    /**
     * 用户登录，获取短信验证码
     *
     * @return api
     */
    public ApiRequestConfig userLoginVcodeApi() {
        // The server is fetched on every call rather than stored, so each returned config carries
        // the server and environment the registry gives at that time.
        return new ApiRequestConfig(ServerRegistry.getMktServer(), "user_login_vcode");
    }

    /**
     * 用户登录，获取语音验证码
     * 
     * @return api
     */
    public ApiRequestConfig userLoginVoiceVcodeApi() {
        return new ApiRequestConfig(ServerRegistry.getMktServer(), "user_login_voice_vcode");
    }

    /**
     * 用户登录，校验验证码
     *
     * @return api
     */
    public ApiRequestConfig userLoginVcodeSubmitApi() {
        return new ApiRequestConfig(ServerRegistry.getMktServer(), "user_login_vcode_submit");
    }

    /**
     * 微信登录
     *
     * @return api
     */
    public ApiRequestConfig wechatLoginApi() {
        return new ApiRequestConfig(ServerRegistry.getMktServer(), "wechat_login");
    }

    /**
     * 客服链接
     *
     * @return api
     */
    public ApiRequestConfig tcKfServiceUrlApi() {
        return new ApiRequestConfig(ServerRegistry.getMktServer(), "tc_kf_service_url");
    }

    /**
     * 账号设置密码
     *
     * @return api
     */
    public ApiRequestConfig userAccountSetPasswordApi() {
        return new ApiRequestConfig(ServerRegistry.getMktServer(), "user_account_set_password");
    }

    /**
     * 账号密码登录
     *
     * @return api
     */
    public ApiRequestConfig userAccountLoginSubmitApi() {
        return new ApiRequestConfig(ServerRegistry.getMktServer(), "user_account_login_submit");
    }

    /**
     * 重置密码
     *
     * @return api
     */
    public ApiRequestConfig userAccountResetPasswordApi() {
        return new ApiRequestConfig(ServerRegistry.getMktServer(), "user_account_reset_password");
    }

    /**
     * 检验验证码
     *
     * @return api
     */
    public ApiRequestConfig userVerifyCodeApi() {
        return new ApiRequestConfig(ServerRegistry.getMktServer(), "user_verify_code");
    }

    // 构造函数
    private ApiRequestConfig() {

    }

    /**
     * The instance was assigned during class loading, before any caller can reach this method, so
     * it never returns null.
     */
    public static synchronized ApiRequestConfig getInstance() {
        return instance;
    }

    private ApiRequestConfig(ApiServer apiServer, String path) {
        this.serverName = apiServer.serverName();
        // Both fields take serverName(), so getServerName and getServerKey return the same string.
        this.serverAddress = apiServer.serverName();
        this.path = path;
        this.env = apiServer.getEnv();
        this.type = apiServer.getType();
        // Every config built here reports 16 through getTimeout; only the singleton reports 0.
        this.version = 16;

    }

    @Override
    public String getServerName() {
        return serverName;
    }

    @Override
    public int getTimeout() {
        // The timeout is stored in the field named version.
        return version;
    }

    @Override
    public String getServerKey() {
        return serverAddress;
    }

    @Override
    public String getApiPath() {
        return path;
    }

    @Override
    public String getEnvName() {
        return env;
    }

    @Override
    public String getEnvType() {
        return type;
    }
}
