package com.ly.fn.ins.android.tcjf.app.constants;

import com.norvovo.jfapplib.device.DeviceInfoCache;

public class AppConstants {
    /**
     * Prefixed with the version name read when this class is first initialized, so the action
     * differs per app version.
     */
    public static final String tokenDisabledAction = DeviceInfoCache.appVersionName + "TOKEN_DISABLED_ACTION";

    /**
     * A signature permission of the manifest: only this app sends and receives tokenDisabledAction.
     */
    public static final String tokenDisabledPermission = "com.ly.fn.ins.android.permission.TOKEN_DISABLED";

}
