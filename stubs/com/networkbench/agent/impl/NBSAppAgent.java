// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// The builder chain the app calls: setLicenseKey keeps the key as given, withLocationServiceEnabled
// returns the same builder, start does nothing (no agent runs, nothing is sent anywhere).
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private final String licenseKey;
    private boolean locationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        this.locationServiceEnabled = enabled;
        return this;
    }

    public void start(Context context) {
        // No agent to start.
    }

    public static void setUserIdentifier(String userIdentifier) {
        // Nothing records the user id.
    }
}
