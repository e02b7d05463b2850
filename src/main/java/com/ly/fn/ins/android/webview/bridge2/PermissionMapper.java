/*
 * Translates a short permission name from the page, such as "camera", into the Android permission
 * string. The lookup table is filled on the first call, and any other name, such as "microphone",
 * returns null.
 */
package com.ly.fn.ins.android.webview.bridge2;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

public class PermissionMapper {
    private static Map<String, String> permissionMap;

    public static String getPermission(String key) {
        if (permissionMap == null) {
            permissionMap = new HashMap<String, String>();

            permissionMap.put("location", Manifest.permission.ACCESS_FINE_LOCATION);
            permissionMap.put("storage", Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionMap.put("telephone", Manifest.permission.CALL_PHONE);
            permissionMap.put("camera", Manifest.permission.CAMERA);
            permissionMap.put("sms", Manifest.permission.READ_SMS);
            permissionMap.put("contacts", Manifest.permission.READ_CONTACTS);
        }
        return permissionMap.get(key);
    }
}
