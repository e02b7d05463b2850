// Stand-in for the Megvii (Face++) MegLive liveness SDK, which no package registry serves.
// Its licence manager: registered with the licence Manager (com.megvii.b.b_2), which can't reach the
// licence server from here, so the licence is always refused (checkCachedLicense() stays 0).
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    @Override
    public String getContext(String uuid) {
        return "liveness:" + uuid;
    }

    @Override
    public long setLicense(String license) {
        return 0;
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
