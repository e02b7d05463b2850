package com.ly.fn.ins.android.utils.upgrade;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.config.AppConfig;
import com.norvovo.jfapplib.device.DeviceInfoCache;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The version-check rules: a skipped optional upgrade is not offered again the same day for the
 * same version, but is after a day or once the installed version changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class VersionCheckPrefsTest {

    @Before
    public void freshInstall() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.remove("app_need_version_check");
        prefs.remove("app_pre_version_check_time");
        prefs.remove("app_version_check_ver");
        DeviceInfoCache.appVersionName = "1.0.0";
    }

    @Test
    public void freshInstallChecks() {
        assertTrue(VersionCheckPrefs.shouldCheckVersion());
    }

    @Test
    public void skippedUpgradeWaitsADay() {
        VersionCheckPrefs.setVersionCheckNeeded(false);
        assertFalse(VersionCheckPrefs.shouldCheckVersion());

        VersionCheckPrefs.setPreVersionCheckTime(System.currentTimeMillis() - AppConfig.checkVersionTime);
        assertTrue(VersionCheckPrefs.shouldCheckVersion());
    }

    @Test
    public void skippedUpgradeIsOfferedAgainForANewVersion() {
        VersionCheckPrefs.setVersionCheckNeeded(false);
        DeviceInfoCache.appVersionName = "1.0.1";

        assertTrue(VersionCheckPrefs.shouldCheckVersion());
        assertEquals("1.0.1", VersionCheckPrefs.getVersionCheckVersion());
        // the new version is recorded, so within the day it is not asked again
        assertFalse(VersionCheckPrefs.shouldCheckVersion());
    }

    @Test
    public void startedDownloadKeepsChecking() {
        VersionCheckPrefs.setVersionCheckNeeded(false);
        VersionCheckPrefs.setVersionCheckNeeded(true);
        assertTrue(VersionCheckPrefs.shouldCheckVersion());
    }
}
