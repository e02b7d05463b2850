// Stand-in for MobTech ShareSDK, which no package registry serves: the QQ platform.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }

    @Override
    protected Throwable clientNotExist() {
        return new QQClientNotExistException();
    }
}
