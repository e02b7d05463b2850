/*
 * Binds each share channel to one ShareAction built with its platform name when the enum loads.
 * getAction returns that same instance every time, so state set on it is shared by all shares
 * through that channel. SMS and QQ use BasePlatformShare itself, which ShareHelper treats as
 * direct sharing.
 */
package com.qualerel.share;

import com.qualerel.share.platform.BasePlatformShare;
import com.qualerel.share.platform.QqShare;
import com.qualerel.share.platform.SinaWeiboShare;
import com.qualerel.share.platform.WeChatShare;

public enum ShareChannel implements ShareHandlerProvider, PlatformNames {
    DIRECT_WECHAT(new WeChatShare(wechatName)),
    DIRECT_WECHAT_MOMENTS(new WeChatShare(wechatMomentsName)),
    DIRECT_WECHAT_FAVORITE(new WeChatShare(wechatFavoriteName)),
    DIRECT_SHORT_MESSAGE(new BasePlatformShare(shortMessageName)),
    DIRECT_QQ(new BasePlatformShare(qqName)),
    DIRECT_QZONE(new QqShare(qzoneName)),
    DIRECT_SINA_WEIBO(new SinaWeiboShare(sinaWeiboName)),
    ;

    private final ShareAction impl;

    @Override
    public ShareAction getAction() {
        return impl;
    }

    private ShareChannel(ShareAction impl) {
        this.impl = impl;
    }
}
