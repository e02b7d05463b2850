/*
 * Tests two ways of using PermissionHelper. One is a stream with one PermissionResult per asked
 * permission. The other is a static request that runs the method marked @OnPermissionGranted with
 * the matching code. Permissions already held are not asked for again, and results wait for the
 * system's answer to reach onRequestPermissionsResult. ActivityStack is cleared after each test
 * because screens register there.
 */
package com.norvovo.jfapplib.permission;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.misc.BasicActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.functions.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    /**
     * The annotation binds pick to request code 9; the counter shows how many times it ran.
     */
    public static class Screen extends BasicActivity {
        int pickCalls;

        @OnPermissionGranted(requestCode = 9)
        public void pick() {
            pickCalls++;
        }
    }

    @After
    public void tearDown() {
        ActivityStack.finishAll();
        ActivityStack.setCurrentActivity(null);
    }

    private static final String SMS = Manifest.permission.SEND_SMS;
    private static final String STATE = Manifest.permission.READ_PHONE_STATE;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    @Test
    public void oneResultPerPermissionInOrderAfterTheSystemAnswers() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Only STATE is granted beforehand, so just SMS and COARSE need asking.
        shadowOf(screen.getApplication()).grantPermissions(STATE);
        final List<String> seen = new ArrayList<>();
        new PermissionHelper(screen).request(SMS, STATE, COARSE).subscribe(new Consumer<PermissionResult>() {
            @Override
            public void accept(PermissionResult result) {
                seen.add(result.permission + "=" + result.granted);
            }
        });
        // Nothing arrives before the answer; only the missing ones are asked for.
        assertTrue(seen.isEmpty());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{SMS, COARSE}, asked.requestedPermissions);

        // The answer covers the two asked permissions in order: SMS denied, COARSE granted.
        // Results then come out in the order of the request, with STATE included.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(SMS + "=false", STATE + "=true", COARSE + "=true"), seen);
    }

    @Test
    public void grantedPermissionsEmitAtOnce() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Everything is already granted, so no request is made and the result arrives during
        // subscribe.
        shadowOf(screen.getApplication()).grantPermissions(SMS);
        final List<String> seen = new ArrayList<>();
        new PermissionHelper(screen).request(SMS).subscribe(new Consumer<PermissionResult>() {
            @Override
            public void accept(PermissionResult result) {
                seen.add(result.permission);
            }
        });
        assertEquals(Arrays.asList(SMS), seen);
    }

    @Test
    public void annotatedMethodRunsOnlyWhenAllAreGranted() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        String[] perms = {Manifest.permission.CAMERA};
        PermissionHelper.requestPermissions(screen, perms, 9);
        assertEquals(0, screen.pickCalls);
        // A denial does not run the method; a grant with the same code 9 does.
        screen.onRequestPermissionsResult(9, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, screen.pickCalls);
        screen.onRequestPermissionsResult(9, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, screen.pickCalls);

        // Once the permission is held, the request runs the method at once without waiting for an
        // answer.
        shadowOf(screen.getApplication()).grantPermissions(perms);
        PermissionHelper.requestPermissions(screen, perms, 9);
        assertEquals(2, screen.pickCalls);
    }
}
