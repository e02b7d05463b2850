/*
 * Holds Android resource ids as literal int constants: string ids that ShareHelper passes to
 * Toast.makeText, and image ids. They are fixed numbers rather than references to the generated R
 * class. Each one points at the intended resource only while the app build assigns it that same
 * id; otherwise a toast may show another string or fail to find one.
 */
package com.qualerel.share;

/**
 * 分享资源
 */
public final class ShareResources {

    /**
     * String ids read by toErrorResId and DefaultShareListener in ShareHelper.
     */
    public static final class ShareStringResources {

        /**
         * 取消分享 对应的资源ID
         */
        public static final int share_cancel = 2131755241;
        /**
         * 分享失败 对应的资源ID
         */
        public static final int share_error = 2131755242;
        /**
         * QQ客户端未安装 对应的资源ID
         */
        public static final int share_error_qq_client_not_exist = 2131755243;
        /**
         * 信息客户端未安装 对应的资源ID
         */
        public static final int share_error_sms_client_not_exist = 2131755244;
        /**
         * 微信客户端未安装 对应的资源ID
         */
        public static final int share_error_wechat_client_not_exist = 2131755245;
        /**
         * 微信不支持收藏 对应的资源ID
         */
        public static final int share_error_wechat_not_support_favorite = 2131755246;
        /**
         * 微信不支持朋友圈 对应的资源ID
         */
        public static final int share_error_wechat_not_support_moments = 2131755247;
        /**
         * 分享完成 对应的资源ID
         */
        public static final int share_finished = 2131755248;
        /**
         * 分享成功 对应的资源ID
         */
        public static final int share_success = 2131755249;

    }


    /**
     * Drawable ids for the default share icon and the Sina Weibo logo.
     */
    public static final class ShareImageResources {

        /**
         * 分享图标资源ID
         */
        public static final int img_share_default = 2131231146;
        /**
         * 新浪微博图标资源ID
         */
        public static final int logo_sinaweibo = 2131231170;
    }
}
