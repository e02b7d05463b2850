/*
 * Holds the tcfclient route URLs for the app, qrcode, homepage and settings pages in static fields
 * that are not final.
 */
package com.ly.fn.ins.android;

public class AppRoutes {

        public static String appUrl = "tcfclient://main/app";

    public static String qrcodeUrl = "tcfclient://main/qrcode";

    public static String homepageUrl = "tcfclient://main/homepage";

    public static String settingsUrl = "tcfclient://main/settings";

}
