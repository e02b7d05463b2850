/*
 * App-wide constants: product and system codes, URL scheme, timer intervals in milliseconds, the
 * default share icon and link, and social-login app keys.
 */
package com.ly.fn.ins.config.settings;

import com.ly.fn.ins.android.R;

/**
 * The 24-hour intervals equal 86,400,000 ms and fit in int arithmetic. The 30-day session time is
 * 2,592,000,000 ms, above the int maximum of 2,147,483,647, so its leading 1000L keeps the
 * multiplication in long; without the L it would overflow.
 */
public class AppSettings {

    //产品代码
    public final static String APP_PRODUCT_NAME = "ccjq";
    //系统代码
    public final static String APP_SYSTEM_CODE="ccloan";
    //应用类型
    public final static String APP_VERSION_TYPE="android";
    //app_scheme
    public final static String APP_URL_SCHEME = "tcfclient";

    //定时检查新版本时间,24小时
    public final static long APP_CHECK_VERSION_TIME= 1000 * 60 * 60 * 24;
    //定时弹出活动时间,24小时
    public final static long POPUP_ATCIVE_SHOW_TIME= 1000 * 60 * 60 * 24;
    //登陆会话时间
    public final static long LOGIN_SESSION_TIME = 1000L * 60 * 60 * 24*30;
    //默认分享图片imageres
    public final static int SHARE_DEFAULT_ICON= R.mipmap.app_icon;
    //默认分享链接url
    public final static String SHARE_DEFAULT_URL = "";


    //OpenKey QQ
    public final static String OPENKEY_QQ_APP_ID_TEXT = "YOUR_QQ_APP_ID";
    public final static String OPENKEY_QQ_APP_SECRET_TEXT = "YOUR_QQ_APP_SECRET";
	
	//OpenKey Weixin
    public final static String OPENKEY_WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public final static String OPENKEY_WEIXIN_APP_SECRET = "";
	
    public final static String OPENKEY_WEIXIN_APP_ID_TEXT = "YOUR_WEIXIN_APP_ID_TEXT";
    public final static String OPENKEY_WEIXIN_APP_SECRET_TEXT = "YOUR_WEIXIN_APP_SECRET_TEXT";

    //OpenKey WeiBo
    public final static String OPENKEY_WeiBo_APP_ID_TEXT  =  "YOUR_WEIBO_APP_ID";
    public final static String OPENKEY_WeiBo_APP_SECRET_TEXT ="YOUR_WEIBO_APP_SECRET";

}
