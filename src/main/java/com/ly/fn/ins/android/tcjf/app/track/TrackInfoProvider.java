/*
 * Supplies the tracking library with device, app and upload settings through the TrackInfo
 * interface. Device ids and the version come from DeviceInfo and AppUtils, and the debug flag is
 * sent as the string 1 or 0. The app, platform and client types are fixed strings, and sandbox and
 * rooted are always reported false. The user id and all eight extras are null.
 */
package com.ly.fn.ins.android.tcjf.app.track;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.BiDataServer;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.qualerel.track.TrackInfo;

public class TrackInfoProvider implements TrackInfo {

    @Override
    public String getDeviceIdentifier() {
        return DeviceInfo.getDeviceId();
    }

    @Override
    public String getUniqueId() {
        return DeviceInfo.getUniqueId();
    }

    @Override
    public String getAppVersion() {
        return com.norvovo.jfapplib.app.AppUtils.getVersionName();
    }

    @Override
    public String getDebugFlag() {
        return com.norvovo.jfapplib.app.AppUtils.isDebug() ? "1" : "0";
    }

    @Override
    public boolean isSandbox() {
        return false;
    }

    @Override
    public String getAppType() {
        return "31";
    }

    @Override
    public String getPlatformType() {
        return "1";
    }

    @Override
    public String getClientType() {
        return "1";
    }

    @Override
    public String getUserId() {
        // No user id is attached to tracking data from this provider.
        return null;
    }

    @Override
    public String getExtraOne() {
        return null;
    }

    @Override
    public String getExtraTwo() {
        return null;
    }

    @Override
    public String getExtraThree() {
        return null;
    }

    @Override
    public String getExtraFour() {
        return null;
    }

    @Override
    public String getExtraFive() {
        return null;
    }

    @Override
    public String getExtraSix() {
        return null;
    }

    @Override
    public String getExtraSeven() {
        return null;
    }

    @Override
    public String getExtraEight() {
        return null;
    }

    @Override
    public boolean isRooted() {
        return false;
    }

    /**
     * Uploads go to the app's BI data server ("data-live-collect") on the current API host.
     */
    @Override
    public String getServerUrl() {
        // Built from the API base URL, a fixed path and the name BiDataServer returns, joined with
        // no separator after the path's trailing slash.
        return ApiEnvironment.baseUrl + "/jfapp/biz-bdbird-app-web/" + BiDataServer.getInstance().serverName();
    }
}
