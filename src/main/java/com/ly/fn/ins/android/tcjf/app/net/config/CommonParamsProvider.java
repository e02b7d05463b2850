/*
 * Builds the name-value headers the network framework attaches to requests. They mix app version,
 * device identifiers and addresses, network type, OS description and the push token with two
 * constant values for platform and system code.
 */
package com.ly.fn.ins.android.tcjf.app.net.config;

import com.ly.fn.ins.android.utils.DeviceStatusUtils;
import com.ly.fn.ins.android.xgpush.PushTokenManager;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.qualerel.netframe.client.NetEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CommonParamsProvider implements NetEnvironment.HeaderProvider {

    @Override
    public List<NetEnvironment.NameValue> getHeaders() {
        // A new list is built on each call, so values such as IP address, network type and push
        // token are read at that moment.
        List<NetEnvironment.NameValue> headers = new ArrayList<>();
        headers.add(new NetEnvironment.NameValue("versionNumber", AppUtils.getVersionName()));
        headers.add(new NetEnvironment.NameValue("clientId", DeviceInfo.getUniqueId()));
        headers.add(new NetEnvironment.NameValue("mac", DeviceStatusUtils.getMacAddress(AppMain.getInstance())));
        headers.add(new NetEnvironment.NameValue("clientIp", DeviceInfo.getIpAddress()));
        // Constant values: versionType is always "android" and systemCode is always "ccloan".
        headers.add(new NetEnvironment.NameValue("versionType", "android"));
        headers.add(new NetEnvironment.NameValue("deviceId", DeviceInfo.getDeviceId()));
        headers.add(new NetEnvironment.NameValue("networkType", DeviceInfo.getNetworkType()));
        headers.add(new NetEnvironment.NameValue("device", DeviceInfo.getDevOSDes()));
        headers.add(new NetEnvironment.NameValue("deviceToken", PushTokenManager.getToken()));
        // The fully qualified name is needed because a different AppUtils class is already
        // imported.
        headers.add(new NetEnvironment.NameValue("refId", com.ly.fn.ins.android.utils.AppUtils.getDeviceIdentifier()));
        headers.add(new NetEnvironment.NameValue("systemCode", "ccloan"));


        return headers;
    }

}
