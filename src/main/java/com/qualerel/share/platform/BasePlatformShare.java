/*
 * Shares through a ShareTask made from one builder that keeps the platform name given at
 * construction. Subclasses adjust that builder, and each share attaches the current inherited
 * listener and builds a new task.
 */
package com.qualerel.share.platform;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.qualerel.share.ShareAction;
import com.qualerel.share.ShareTask;

public class BasePlatformShare extends ShareAction {

    protected ShareTask.Builder dispatcher = new ShareTask.Builder();

    public BasePlatformShare(String platformName) {
        dispatcher.setPlatformName(platformName);
    }

    @Override
    public void share(Context context, Platform.ShareParams params) {
        dispatcher.setListener(listener)
                .build()
                .share(params);
    }
}
