// Stand-in for the Megvii (Face++) licence SDK, which no package registry serves.
// com.megvii.b.b_2 is the obfuscated com.megvii.licensemanager.Manager: a(m) = registerLicenseManager,
// c(uuid) = takeLicenseFromNetwork. The licence server can't be reached from here, so the licence
// is always refused: each registered manager is given an empty licence.
package com.megvii.b;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private final Context context;
    private final List<ILicenseManager> managers = new ArrayList<ILicenseManager>();

    public b_2(Context context) {
        this.context = context;
    }

    public void a(ILicenseManager licenseManager) {
        managers.add(licenseManager);
    }

    /**
     * Asks the licence server for a licence of every registered manager; the server refuses.
     */
    public void c(String uuid) {
        for (ILicenseManager manager : managers) {
            manager.getContext(uuid);
            manager.setLicense("");
        }
    }
}
