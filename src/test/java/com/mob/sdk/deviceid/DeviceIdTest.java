/*
 * Checks that DeviceId derives one id from ANDROID_ID, caches it in a static field, saves it, and
 * gets the same value on both the environment-check path and the emulator path. When ANDROID_ID is
 * missing, a fallback is returned without being cached.
 */
package com.mob.sdk.deviceid;

import android.app.Application;
import android.provider.Settings;

import com.mob.sdk.DeviceInfo;
import com.mob.sdk.EnvironmentChecker;
import com.norvovo.jfapplib.app.AppMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class DeviceIdTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static cache outlives a test in this process, so each test starts with nothing
        // cached.
        DeviceId.deviceId = null;
    }

    @Test
    public void idIsDerivedOnceKeptAndSameOnEveryPath() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertTrue(EnvironmentChecker.isAvailable());
        String id = DeviceId.fetchDeviceId(new DeviceInfo(app));
        assertFalse(id.isEmpty());
        assertEquals(id, DeviceId.fetchDeviceId(new DeviceInfo(app)));
        assertEquals(id, DeviceId.getDeviceId());
        // a new process reads the saved id
        DeviceId.deviceId = null;
        assertEquals(id, DeviceId.getDeviceId());
        // in an emulator the id is made from the local readings instead of the query: still the same
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:9/PSR1/123:userdebug/test-keys");
        assertFalse(EnvironmentChecker.isAvailable());
        // Clearing the saved preferences and the static field forces a fresh derivation on the
        // emulator path, so the equality shows that both paths give one id.
        app.getSharedPreferences(DeviceIdProvider.PREFS_NAME, 0).edit().clear().commit();
        DeviceId.deviceId = null;
        assertEquals(id, DeviceId.fetchDeviceId(new DeviceInfo(app)));
    }

    @Test
    public void withoutAndroidIdTheFallbackIsGivenButNotCachedSoTheNextCallRetries() {
        // With no ANDROID_ID, the fallback is returned, the static field stays null, and the same
        // fallback comes back on the next call. Once an ANDROID_ID is set, the next call derives
        // and caches a different id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String fallback = DeviceId.fetchDeviceId(new DeviceInfo(app));
        assertFalse(fallback.isEmpty());
        assertNull(DeviceId.deviceId);
        assertEquals(fallback, DeviceId.fetchDeviceId(new DeviceInfo(app)));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978");
        String id = DeviceId.fetchDeviceId(new DeviceInfo(app));
        assertNotEquals(fallback, id);
        assertEquals(id, DeviceId.deviceId);
    }
}
