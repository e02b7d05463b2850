/*
 * Starts WeChat authorization requests. registerApp creates and registers the shared API handle.
 * login then stores the callback and a fresh state string on SnsWXEntryActivity's static fields
 * before it sends the request, so that activity can match the response.
 */
package com.norvovo.jfsnslib.b;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfoCache;
import com.norvovo.jfsnslib.a.SnsConfig;
import com.norvovo.jfsnslib.wxapi.SnsWXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

//微信管理类:登录、注册、回调
public class WeixinManager {

    /**
     * Fixed prefix for every login state; login appends a random suffix to it for each request.
     */
    private static final String loginState = DeviceInfoCache.appType + "_wx_login";//用于唯一性标识
    private static final SecureRandom stateRandom = new SecureRandom();
    private static WeixinManager instance;
    private static IWXAPI api;//微信api
    private static String appId;//AppId

    public static synchronized WeixinManager getInstance() {
        if (instance == null) {
            instance = new WeixinManager();
        }
        return instance;
    }

    /**
     * Returns true, and logs an error, while registerApp has not run yet.
     */
    private boolean isUninitialized() {
        boolean isNull = api == null;
        if (isNull) {
            AppUtils.logErrorWithTag(AppMain.getInstance(), "微信开放平台未初始化！");
        }
        return isNull;
    }

    //向微信注册应用ID
    public void registerApp() {
        if (AppUtils.isDebug()) {
            appId = SnsConfig.weixinAppIdText;//测试环境
        } else {
            appId = SnsConfig.weixinAppId;//正式环境
        }

        api = WXAPIFactory.createWXAPI(AppMain.getInstance(), appId, false);
        api.registerApp(appId);
    }
    
    //登录
    public void login(LoginCallback callback) {
        if (isUninitialized()) return;

        // Both fields are set before sendReq, so they are already in place when the response
        // activity runs.
        SnsWXEntryActivity.pendingCallback = callback;

        // For example, a random value of 255 gives the suffix "_ff". Long.toHexString treats
        // negative values as unsigned, so the suffix has at most 16 hex digits.
        final String state = loginState + "_" + Long.toHexString(stateRandom.nextLong());
        SnsWXEntryActivity.pendingState = state;

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态，授权请求或原样带回
        req.state = state;
        api.sendReq(req);
    }

    /**
     * Returns null until registerApp has run.
     */
    public static IWXAPI getApi() {
        return api;
    }

}
