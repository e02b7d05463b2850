/*
 * Fills in a share type when the caller left it at 0, then hands the params to the base share. The
 * type comes from which image, link and music fields are set. For the platform whose name equals
 * the WeChat name, the type may become 11, taking the mini-program user name and path from the
 * inherited extraConfig when the params lack them.
 */
package com.qualerel.share.platform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.qualerel.share.PlatformNames;

public class WeChatShare extends BasePlatformShare {

    private String platformName;

    public WeChatShare(String platformName) {
        super(platformName);
        this.platformName = platformName;
    }

    @Override
    public void share(Context context, Platform.ShareParams params) {
        // A type already set, such as 6 from the builder, is kept unchanged.
        if (params.getShareType() == 0) {
            int shareType = 1;
            if (!TextUtils.isEmpty(params.getImageUrl()) || !TextUtils.isEmpty(params.getImagePath())) {
                shareType = 2;
                // Trace: an image URL "x.gif" gives 9; an image "x.png" with a link gives 4, or 5
                // if a music URL is also set; no image at all stays at 1.
                if ((params.getImageUrl() != null && params.getImageUrl().endsWith(".gif")) ||
                        (params.getImagePath() != null && params.getImagePath().endsWith(".gif"))) {
                    shareType = 9;
                } else if (!TextUtils.isEmpty(params.getUrl())) {
                    shareType = 4;
                    if (!TextUtils.isEmpty(params.getMusicUrl())) {
                        shareType = 5;
                    }
                }
            }
            // share type 11 is used only for WeChat when a user name and path are available
            int resolvedType = 11;
            if (!PlatformNames.wechatName.equals(platformName)) {
                resolvedType = shareType;
            } else if (TextUtils.isEmpty(params.getWxUserName()) || TextUtils.isEmpty(params.getWxPath())) {
                if (extraConfig != null && !TextUtils.isEmpty(extraConfig.userName) && !TextUtils.isEmpty(extraConfig.path)) {
                    params.setWxUserName(extraConfig.userName);
                    params.setWxPath(extraConfig.path);
                } else {
                    resolvedType = shareType;
                }
            }
            params.setShareType(resolvedType);
        }
        super.share(context, params);
    }
}
