/*
 * Builds a ready-to-share SDK Platform. build registers the named platform's developer info,
 * fetches the Platform from ShareSDK, and sets the listener and SSO flag before wrapping it. share
 * then passes params straight to that Platform.
 */
package com.qualerel.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.qualerel.share.support.SharePlatformRegistry;

public class ShareTask {

    private Platform platform;

    /**
     * Private, so instances come only from Builder.build.
     */
    private ShareTask(Platform platform) {
        this.platform = platform;
    }

    public void share(Platform.ShareParams shareParams) {
        platform.share(shareParams);
    }

    public static class Builder {
        private String platformName;
        private PlatformActionListener listener;
        /**
         * Stays false when setSsoEnabled is never called.
         */
        private boolean ssoEnabled;

        public ShareTask.Builder setPlatformName(String platformName) {
            this.platformName = platformName;
            return this;
        }

        public ShareTask.Builder setListener(PlatformActionListener listener) {
            this.listener = listener;
            return this;
        }

        public ShareTask.Builder setSsoEnabled(boolean ssoEnabled) {
            this.ssoEnabled = ssoEnabled;
            return this;
        }

        /**
         * Developer info is registered before getPlatform, so the platform is fetched after its
         * info is in place; the listener set here receives the results of every share made through
         * the built task.
         */
        public ShareTask build() {
            //注册平台开发信息
            SharePlatformRegistry.initPlatformDevInfo(platformName);
            //获取平台实现
            Platform platform = ShareSDK.getPlatform(platformName);
            //设置监听
            platform.setPlatformActionListener(listener);
            //设置是否使用SSO
            platform.SSOSetting(ssoEnabled);
            return new ShareTask(platform);
        }
    }
}
