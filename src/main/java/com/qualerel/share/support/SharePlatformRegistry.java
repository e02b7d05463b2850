/*
 * Holds one static ShareConfigProvider and exposes its app key and secret, returning null for both
 * while no provider is set. initPlatformDevInfo picks the developer-info map for a platform name
 * and registers it with ShareSDK, so the provider must be in place before it is called.
 */
package com.qualerel.share.support;

import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.qualerel.share.PlatformNames;

import java.util.HashMap;

public final class SharePlatformRegistry {

    private static ShareConfigProvider provider;

    public static String getAppKey() {
        return provider != null ? provider.getAppKey() : null;
    }

    public static String getAppSecret() {
        return provider != null ? provider.getAppSecret() : null;
    }

    public static void initPlatformDevInfo(String platformName) {
        // With no provider it logs an error and returns before touching ShareSDK, so nothing is
        // registered.
        if (provider == null) {
            Log.e("share", "No registration, have you called SharePlatformRegistryKit.init() in your app?");
            return;
        }
        HashMap<String, Object> devInfo = null;
        if (PlatformNames.wechatName.equals(platformName)) {
            devInfo = provider.getWeChatDevInfo();
        } else if (PlatformNames.wechatMomentsName.equals(platformName)) {
            devInfo = provider.getWeChatMomentsDevInfo();
        } else if (PlatformNames.wechatFavoriteName.equals(platformName)) {
            devInfo = provider.getQzoneDevInfo();
        } else if (PlatformNames.sinaWeiboName.equals(platformName)) {
            devInfo = provider.getSinaWeiboDevInfo();
        } else if (PlatformNames.qqName.equals(platformName)) {
            devInfo = provider.getQQDevInfo();
        } else if (PlatformNames.qzoneName.equals(platformName)) {
            devInfo = provider.getQQDevInfo();
        } else if (PlatformNames.shortMessageName.equals(platformName)) {
            devInfo = provider.getQZoneShareDevInfo();
        }

        // A name that matches none of the branches reaches this point with devInfo still null, and
        // that null is passed to ShareSDK.
        ShareSDK.setPlatformDevInfo(platformName, devInfo);
    }
}
