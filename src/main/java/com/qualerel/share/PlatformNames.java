package com.qualerel.share;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 平台名称
 */
public interface PlatformNames {

    /**
     * 微信好友之间聊天
     */
    String wechatName = Wechat.NAME;

    /**
     * 微信朋友圈
     */
    String wechatMomentsName = WechatMoments.NAME;

    /**
     * 微信收藏
     */
    String wechatFavoriteName = WechatFavorite.NAME;

    /**
     * 短信
     */
    String shortMessageName = ShortMessage.NAME;

    /**
     * QQ好友之间聊天
     */
    String qqName = QQ.NAME;

    /**
     * QQ空间
      */
    String qzoneName = QZone.NAME;

    /**
     * 新浪微博
      */
    String sinaWeiboName = SinaWeibo.NAME;
}
