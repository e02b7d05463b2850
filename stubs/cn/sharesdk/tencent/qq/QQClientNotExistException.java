// Stand-in for MobTech ShareSDK, which no package registry serves: QQ is not installed.
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Exception {
}
