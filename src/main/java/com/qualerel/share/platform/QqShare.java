/*
 * Looks up the Qzone platform in ShareSDK before sharing and passes the params to the base
 * dispatcher only when that platform's client is valid. Otherwise it shows a short toast and
 * nothing is shared.
 */
package com.qualerel.share.platform;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.qualerel.share.PlatformNames;

public class QqShare extends BasePlatformShare {

    public QqShare(String platformName) {
        super(platformName);
    }

    @Override
    public void share(Context context, Platform.ShareParams params) {
        Platform plat = ShareSDK.getPlatform(PlatformNames.qzoneName);
        if (plat != null && plat.isClientValid()) {//安装有客户端
            super.share(context,params);
        } else {
            Toast.makeText(context, "未安装QQ客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
