/*
 * Reads the Wi-Fi MAC address through WifiManager. A null connection info, a null address or any
 * exception gives an empty string.
 */
package com.ly.fn.ins.android.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Device network state: the Wi-Fi MAC address ("" when unknown).
 */
public class DeviceStatusUtils {

    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is fetched from the application context rather than from the
            // caller's context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
