package com.norvovo.jfapplib.constant;

/**
 * 页面请求码
 */
public class RequestCodes {
    /**
     * Back from the "install unknown apps" settings page; the screens then start the install again.
     */
    public static final int REQUEST_INSTALL_PERMISSION = 0x7E01;
    /**
     * The code the screens test to start the install again (the settings page's answer).
     */
    public static final int INSTALL_APK = REQUEST_INSTALL_PERMISSION;
    /**
     * Back from the system installer.
     */
    public static final int REQUEST_INSTALL_APK = 0x7E02;
}
