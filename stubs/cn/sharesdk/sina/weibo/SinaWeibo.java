// Stand-in for MobTech ShareSDK, which no package registry serves: the SinaWeibo platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.sina.weibo";
    }

    @Override
    protected Throwable clientNotExist() {
        return new Throwable("SinaWeibo client not found");
    }
}
