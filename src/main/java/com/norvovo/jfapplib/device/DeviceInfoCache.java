/*
 * Holds app and device values in public static fields so the rest of the program can read them
 * without repeated system calls. loadDeviceInfo fills every field in one pass from AppUtils and
 * DeviceInfo; until it runs, the fields keep Java defaults of null, 0 and false. DeviceInfo reads
 * through AppMain's instance, so loadDeviceInfo must run only after that instance is available,
 * and the values are not refreshed afterwards, for example after a screen change.
 */
package com.norvovo.jfapplib.device;

import com.norvovo.jfapplib.app.AppUtils;

/**
 * 类描述: 设备的 一些基本信息 缓存
 */
public class DeviceInfoCache {

    public static String appVersionName;
    public static String appPackageName;
    public static int    appVersionCode;
    public static String appChannel;                             //APP渠道
    public static String appType;                                 //APP终端类型
    public static String osVersion;                               //Android系统版本号
    public static String deviceModel;                             //手机型号
    public static String osDescription;                           //系统构建描述
    public static String appLabel;
    public static String phoneNumber;                             //获取手机号
    public static boolean isTablet;                               //是否是平板电脑
    public static String deviceId;                                //获取设备码
    public static String cpuAbi;                                  //CPU ABI（ arm  arm64）
    public static String umengAppKey;                             //友盟APP key
    public static String umengChannel;                            //友盟APP渠道

    /**
     * Snapshots of the DeviceInfo getters taken when loadDeviceInfo runs.
     */
    public static int screenWidthDp;                              //屏幕宽度 DP {{@link DeviceInfo#getScreenWidthDp()}}
    public static int screenHeightDp;                             //屏幕高度 DP {{@link DeviceInfo#getScreenHeightDp()}}
    public static int densityDpi;                                 //屏幕密度 dpi {{@link DeviceInfo#getDensityDpi()}}
    public static float density;                                   //屏幕密度 {{@link DeviceInfo#getDensity()}}

    public static int screenWidthPx;                               //屏幕宽度 x  {{@link DeviceInfo#getScreenWidthPx()}}
    public static int screenHeightPx;                              //屏幕高度 y  {{@link DeviceInfo#getScreenHeightPx()}}

    public static void loadDeviceInfo() {
        appVersionName = AppUtils.getVersionName();
        appPackageName = AppUtils.getPackageName();
        appVersionCode = AppUtils.getVersionCode();
        // Channel and type come from manifest metadata entries with these keys, read through
        // AppUtils.
        appChannel = AppUtils.getMetaData("APP_CHANNEL");
        appType = AppUtils.getMetaData("APP_TYPE");

        deviceModel = DeviceInfo.getDeviceModel();
        osVersion = DeviceInfo.getAndroidVersion();
        osDescription = DeviceInfo.getDevOSDes();
        // This field is filled from the app signature, not from a label.
        appLabel = AppUtils.getAppSignature();
        phoneNumber = DeviceInfo.getPhoneNumber();

        isTablet = DeviceInfo.isTablet();
        // Holds the raw identifier from the fallback chain, not the MD5 form that getUniqueId
        // returns.
        deviceId = DeviceInfo.getDeviceId();

        cpuAbi = DeviceInfo.getCpuAbi();
        umengAppKey = AppUtils.getMetaData("UMENG_APPKEY");
        umengChannel = AppUtils.getMetaData("UMENG_CHANNEL");

        screenWidthDp = DeviceInfo.getScreenWidthDp();
        screenHeightDp = DeviceInfo.getScreenHeightDp();
        densityDpi = DeviceInfo.getDensityDpi();
        density = DeviceInfo.getDensity();

        screenWidthPx = DeviceInfo.getScreenWidthPx();
        screenHeightPx = DeviceInfo.getScreenHeightPx();

    }

}
