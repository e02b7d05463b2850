package com.ly.fn.ins.android.tcjf.app.constants;

import com.norvovo.jfapplib.device.DeviceInfoCache;

public class AppConstants {
    /**
     * Prefixed with the version name read when this class is first initialized, so the action
     * differs per app version.
     */
    public static final String tokenDisabledAction = DeviceInfoCache.appVersionName + "TOKEN_DISABLED_ACTION";

}
