// Stand-in for the Megvii (Face++) ID-card quality SDK, which no package registry serves.
// com.megvii.a.b_2 is the obfuscated IDCardQualityLicenseManager(Context); a() = checkCachedLicense().
// Licence check kept in force: a licence is only valid once the server gave one, which it never does.
package com.megvii.a;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class b_2 implements ILicenseManager {

    public b_2(Context context) {
    }

    @Override
    public String getContext(String uuid) {
        return "idcard:" + uuid;
    }

    @Override
    public long setLicense(String license) {
        return 0;
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }

    public long a() {
        return checkCachedLicense();
    }
}
