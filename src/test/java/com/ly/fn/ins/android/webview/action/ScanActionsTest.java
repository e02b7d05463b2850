/*
 * Drives IdCardScanAction and FaceScanAction directly from a plain activity, taking the granted
 * path. Each test checks the request code, target screen and extras the action starts. It then
 * builds that recognition screen from the intent and waits for it to finish so its status extra
 * can be read.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.qualerel.recognition.ScanFaceActivity;
import com.qualerel.recognition.ScanIDCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActionsTest {

    /** Runs the started recognition screen until it ends and gives its result status. */
    private static String statusOf(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Polls up to 250 times, 20 ms apart, idling the main looper, until the screen finishes.
        // The result intent is read afterwards whether or not it did.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getResultIntent().getStringExtra("status");
    }

    @Test
    public void idCardRequestStartsTheBackSideScanWhichEndsOnTheRefusedLicence() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        H5CallRequest request = H5CallRequest.createH5CallContent(
                "{\"CBPluginName\":\"_tc_ntv_util\",\"CBTagName\":\"scan_identity_card\",\"param\":{\"isPositive\":\"false\"}}");
        // accept(true) is the granted branch, which starts the scan screen for a result from page.
        new IdCardScanAction(page, request).accept(true);

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // The ID-card scan uses request code 4; the face scan below uses 3.
        assertEquals(4, started.requestCode);
        assertEquals(ScanIDCardActivity.class.getName(), started.intent.getComponent().getClassName());
        // isPositive false gives side 1 in the started intent.
        assertEquals(1, started.intent.getIntExtra("side", -1));
        // This is the raw status extra the screen sets, 0002, whereas PageScanTest sees "2" in the
        // page's answer.
        assertEquals("0002", statusOf(ScanIDCardActivity.class, started.intent));
    }

    @Test
    public void faceRequestStartsTheLivenessScanWhichEndsOnTheRefusedLicence() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        H5CallRequest request = H5CallRequest.createH5CallContent(
                "{\"CBPluginName\":\"_tc_ntv_util\",\"CBTagName\":\"open_face_recognition\",\"param\":{}}");
        // The empty param still starts the face screen, since this call takes no options.
        new FaceScanAction(page, request).accept(true);

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        assertEquals(ScanFaceActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("0002", statusOf(ScanFaceActivity.class, started.intent));
    }
}
