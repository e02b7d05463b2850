package com.qualerel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    /**
     * Package names of every package installed on the device. A null context gives an empty list.
     */
    public static List<String> getInstalledPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        if (context == null) {
            return names;
        }

        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                names.add(info.packageName);
            }
        }
        return names;
    }
}
