/*
 * App-wide values set once at class load; three are looked up through SETTINGS by key with a
 * literal passed alongside, while productCode is a fixed literal.
 */
package com.norvovo.jfapplib.config;

import com.norvovo.jfapplib.misc.StaticFieldReader;

public class AppConfig {
    public static final StaticFieldReader SETTINGS = new StaticFieldReader("com.ly.fn.ins.config.settings.AppSettings");
    public static String productName = SETTINGS.getStaticString("APP_PRODUCT_NAME", "ccjq");

    /**
     * The literal is 1000*60*60*24 = 86,400,000, the number of milliseconds in one day.
     */
    public static long checkVersionTime = SETTINGS.getStaticLong("APP_CHECK_VERSION_TIME", 1000 * 60 * 60 * 24);
    public static String urlScheme = SETTINGS.getStaticString("APP_URL_SCHEME", "tcjq");

    public static String productCode = "ccjq";
}
