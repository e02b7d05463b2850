/*
 * Static entry point for social login. init registers the app with WeChat and has to run first;
 * without it, login only logs an error and sends nothing.
 */
package com.norvovo.jfsnslib.b;

//统一登录接口
public class SnsLogin {
    public static void init() {
        //初始化微信
        WeixinManager.getInstance().registerApp();

    }

    public static void login(Platform2 appPlatform, LoginCallback callback) {
        switch (appPlatform) {
            case WEIXIN:
                WeixinManager.getInstance().login(callback);
                break;
            case QQ:
                WeixinManager.getInstance().login(callback);
                break;
        }
    }
}
