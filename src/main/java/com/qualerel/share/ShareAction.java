/*
 * Base type for a channel's share implementation: callers set the result listener, options and
 * extra config, then call share. Each channel holds one instance, so these fields persist and are
 * overwritten by the next share.
 */
package com.qualerel.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public abstract class ShareAction {

    protected PlatformActionListener listener;
    protected ShareOptions options;
    protected ShareExtraConfig extraConfig;

    public void setListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void setOptions(ShareOptions options) {
        this.options = options;
    }

    public void setExtraConfig(ShareExtraConfig extraConfig) {
        this.extraConfig = extraConfig;
    }

    public abstract void share(Context context, Platform.ShareParams params);
}
