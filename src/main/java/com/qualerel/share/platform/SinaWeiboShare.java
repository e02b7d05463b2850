/*
 * Turns on SSO in the shared task builder during construction, so every task built afterwards uses
 * it. A share goes ahead only when ShareSDK reports a valid Sina Weibo client; otherwise a short
 * toast is shown and nothing is sent.
 */
package com.qualerel.share.platform;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.qualerel.share.PlatformNames;

public class SinaWeiboShare extends BasePlatformShare {

    public SinaWeiboShare(String platformName) {
        super(platformName);
        dispatcher.setSsoEnabled(true);
    }

    @Override
    public void share(Context context, Platform.ShareParams params) {
        Platform plat = ShareSDK.getPlatform(PlatformNames.sinaWeiboName);
        if (plat != null && plat.isClientValid()) {//安装有客户端
            super.share(context, params);
        } else {
            Toast.makeText(context, "未安装新浪微博客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
