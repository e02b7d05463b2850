package com.qualerel.share.params;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

public class ShareParamsBuilder {

    /**
     * 分享内容
     */
    public String text;
    /**
     * 分享图片地址
     */
    public String image;
    /**
     * 分享音乐地址
     */
    public String musicUrl;
    /**
     * 分享标题
     */
    public String title;
    /**
     * 分享链接
     */
    public String url;
    /**
     * 可跳转的url
     */
    public String fallbackUrl;
    /**
     * 微信小程序原始id
     */
    public String wxUserName;
    /**
     * 微信小程序页面路径
     */
    public String wxPath;


    public static Platform.ShareParams toShareParams(ShareParamsBuilder builder) {
        Platform.ShareParams params = new FilteredShareParams();
        params.setText(builder.text);
        params.setTitle(builder.title);

        if (builder.image!=null&&(builder.image.startsWith("http://") || builder.image.startsWith("https://"))) {
            params.setImageUrl(builder.image);
        } else {
            params.setImagePath(builder.image);
        }
        params.setMusicUrl(builder.musicUrl);
        if (!TextUtils.isEmpty(builder.fallbackUrl)) {
            params.setUrl(builder.fallbackUrl);
            if (TextUtils.isEmpty(builder.url)) {
                params.setShareType(6);
            }
        }
        // Runs after the fallback block so that a non-empty url overwrites the fallback link; e.g.
        // url "a" with fallback "b" ends with link "a" and no share type set.
        if (!TextUtils.isEmpty(builder.url)) {
            params.setUrl(builder.url);
        }

        if (!TextUtils.isEmpty(builder.wxUserName)) {
            params.setWxUserName(builder.wxUserName);
        }
        if (!TextUtils.isEmpty(builder.wxPath)) {
            params.setWxPath(builder.wxPath);
        }
        return params;
    }
}
