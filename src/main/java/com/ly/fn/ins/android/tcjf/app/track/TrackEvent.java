/*
 * Enumerates fixed tracking events, each holding five strings set in the constructor: page name,
 * category, action, label and value. track sends all five as a click event to the TrackManager for
 * the given context, while trackPageView sends only the page name. For example,
 * home_borrow_3.track(ctx) reports page home, category borrow, action click, label ccloan-0001 and
 * value borrow_3.
 */
package com.ly.fn.ins.android.tcjf.app.track;

import android.content.Context;

import com.qualerel.track.TrackManager;

/**
 * 统计事件枚举
 */
public enum TrackEvent implements TrackAction {
    // 首页
    home_loan("home", "button", "click", "ccloan-0001", "loan"), // 借钱模块
    home_mall("home", "button", "click", "ccloan-0001", "mall"), // 商城模块
    home_my("home", "button", "click", "ccloan-0001", "my"), // 我的模块
    home_news("home", "", "click", "ccloan-0001", "news"), // 消息通知
    // 首页：借钱入口
    home_borrow_1("home", "borrow", "click", "ccloan-0001", "borrow_1"),
    home_borrow_2("home", "borrow", "click", "ccloan-0001", "borrow_2"),
    home_borrow_3("home", "borrow", "click", "ccloan-0001", "borrow_3"),
    home_borrow_4("home", "borrow", "click", "ccloan-0001", "borrow_4"),
    home_borrow_5("home", "borrow", "click", "ccloan-0001", "borrow_5"),
    // 首页：爆屏展示
    home_bomb_screen_show("home", "bomb_screen", "show", "ccloan-0001", "bomb_screen_show"),
    // 首页：爆屏点击
    home_bomb_screen_click("home", "bomb_screen", "click", "ccloan-0001", "bomb_screen_click"),
    // 首页：气泡
    home_bubble("home", "bubble", "click", "ccloan-0001", "bubble"),
    // 登录方式页：微信登录
    loginway_wechat_login("loginway", "", "click", "ccloan-0007", "wechat_login"),
    // 登录方式页：手机登录
    loginway_phone_login("loginway", "", "click", "ccloan-0007", "phone_login"),
    // 绑定手机页：获取验证码
    bindphone_getcode("bindphone", "", "click", "ccloan-0008", "getcode"),
    // 手机登录页：获取验证码
    phonelogin_getcode("phonelogin", "", "click", "ccloan-0010", "getcode"),
    // 手机登录页：微信登录
    phonelogin_wechat_login("phonelogin", "", "click", "ccloan-0010", "wechat_login"),
    // 个人中心：登录
    usercenter_login("usercenter", "", "click", "ccloan-0031", "login"),
    // 个人中心：用户头像
    usercenter_usericon("usercenter", "", "click", "ccloan-0031", "usericon"),
    // 个人中心：未实名认证
    usercenter_notrealname("usercenter", "", "click", "ccloan-0031", "notrealname"),
    // 个人中心：我的账单
    usercenter_mybill("usercenter", "", "click", "ccloan-0031", "mybill"),
    // 个人中心：优惠券
    usercenter_coupon("usercenter", "", "click", "ccloan-0031", "coupon"),
    // 设置页：开关
    set_up_open("set_up", "", "click", "ccloan-0046", "open"),
    // 绑定手机验证码输入页：重新获取验证码
    bindphone_codeinput_retrieve_getcode("bindphone_codeinput", "", "", "ccloan-0009", "retrieve_getcode"),
    // 手机登录验证码输入页
    phonelogin_codeinput("phonelogin_codeinput", "", "", "ccloan-0011", ""),

    /**
     * These three constants carry only a page name, so track would send empty strings for the
     * other four fields, while trackPageView uses just the name.
     */
    weishouxin_home("weishouxin_home", "", "", "", ""),

    shouxinchengggong_home("shouxinchengggong_home", "", "", "", ""),

    shouxinshibai_home("shouxinshibai_home", "", "", "", "");


    /**
     * These fields are assigned once in the constructor and only read afterwards.
     */
    private String pageName;
    private String cateGory;
    private String action;
    private String label;
    private String value;


    TrackEvent(String pageName, String cateGory, String action, String label, String value) {
        this.pageName = pageName;
        this.cateGory = cateGory;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    @Override
    public void track(Context context) {
        TrackManager.getInstance(context).trackClickEvent(this.pageName, this.cateGory, this.action, this.label,
                this.value);
    }

    @Override
    public void trackPageView(Context context) {
        // Constants that share a page name, such as every home_ entry, report the same page view.
        TrackManager.getInstance(context).trackPage(this.pageName);
    }

}
