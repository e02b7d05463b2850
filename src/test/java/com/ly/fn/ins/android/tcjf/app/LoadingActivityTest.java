/*
 * Runs the launch screen against the local server, with every permission it asks for granted. The
 * test dismisses the upgrade dialog and then collects each activity the screen starts. It expects
 * exactly one start, of HomeMainActivity, and the launch screen finishing, and this must still
 * hold after a short extra wait for a late answer.
 */
package com.ly.fn.ins.android.tcjf.app;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * The rule starts the local server before each test, points the API host at it, and stops it
     * afterwards, so the launch screen's network calls reach it.
     */
    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server();

    @Test
    public void launchGoesHomeOnceAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // the user allows everything the launch screen asks for
        shadowApp.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_COARSE_LOCATION);

        // setup() runs create, start and resume. Answers arrive on a worker thread, so nothing
        // they cause is shown until the main looper is idled below.
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // the local server offers a newer version: the user answers "later" in the upgrade dialog
        assertTrue(ScreenTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // Choosing cancel in the upgrade dialog lets the launch go on to its next screen.
        upgrade.findViewById(R.id.upgrade_cancel).performClick();

        final List<String> started = new ArrayList<>();
        ScreenTestSupport.idleUntil(() -> {
            Intent next;
            // Each getNextStartedActivity call removes one intent. Draining in a loop therefore
            // gathers every start since the last poll, duplicates included.
            while ((next = shadowOf(loading).getNextStartedActivity()) != null) {
                started.add(next.getComponent().getClassName());
            }
            // Waiting stops once the screen is finishing and at least one start has been seen. The
            // result is not asserted; the checks below are.
            return loading.isFinishing() && !started.isEmpty();
        });
        // the upgrade check may still answer late: give it the chance to open home a second time
        ScreenTestSupport.idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(loading).getNextStartedActivity()) != null) {
                started.add(next.getComponent().getClassName());
            }
            // The condition is always false, so this wait runs the full 500 ms only to catch a
            // second start.
            return false;
        }, 500);

        // Exactly one start is required, so a second navigation caused by a late answer fails
        // here.
        assertEquals(1, started.size());
        assertEquals(HomeMainActivity.class.getName(), started.get(0));
        assertTrue(loading.isFinishing());
    }
}
