// Stand-in for MobTech ShareSDK, which no package registry serves: WeChat is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
