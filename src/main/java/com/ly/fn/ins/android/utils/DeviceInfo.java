/*
 * Captures the current device's identifier, OS version, model, brand and network type once, in the
 * constructor, for a request body. platform is fixed to "android", and every getter returns the
 * stored value.
 */
package com.ly.fn.ins.android.utils;

import android.os.Build;

/**
 * 请求体中的设备信息，创建时读取当前设备
 */
public class DeviceInfo {
    private String deviceId;
    private String platform = "android";
    private String osVersion;
    private String model;
    private String brand;
    private String networkType;

    public DeviceInfo() {
        // The same identifier AppUtils hands out for headers and tracking.
        deviceId = AppUtils.getDeviceIdentifier();
        osVersion = Build.VERSION.RELEASE;
        model = Build.MODEL;
        brand = Build.BRAND;
        try {
            // Fully qualified because this class shares the simple name DeviceInfo with the
            // library class.
            networkType = com.norvovo.jfapplib.device.DeviceInfo.getNetworkType();
        } catch (Exception e) {
            // No application context yet: the network type stays unknown.
            networkType = "";
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getNetworkType() {
        return networkType;
    }
}
