// Stand-in for the Megvii (Face++) licence SDK, which no package registry serves.
// What a licence manager registered with the licence Manager (com.megvii.b.b_2) does.
package com.megvii.licensemanager;

public interface ILicenseManager {

    /** Context string sent to the licence server. */
    String getContext(String uuid);

    /** Stores the licence text the server answered; returns the licence expiry, 0 if refused. */
    long setLicense(String license);

    /** The cached licence's expiry (seconds); 0 or less when there is no valid licence. */
    long checkCachedLicense();
}
