/*
 * Holds the two WeChat app IDs, read once when the class loads through a settings reader;
 * WeixinManager uses the text ID in debug builds and the other ID otherwise.
 */
package com.norvovo.jfsnslib.a;

import com.norvovo.jfapplib.misc.StaticFieldReader;

//第三方配置类
public class SnsConfig {

    public static final StaticFieldReader settings = new StaticFieldReader("com.ly.fn.ins.config.settings.AppSettings");

    public static String weixinAppId = settings.getStaticString("OPENKEY_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_ID");
    public static String weixinAppIdText = settings.getStaticString("OPENKEY_WEIXIN_APP_ID_TEXT", "YOUR_WEIXIN_APP_ID_TEXT");

}
