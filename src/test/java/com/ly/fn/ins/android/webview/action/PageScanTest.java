/*
 * Sends the page's scan, face and ID-card calls through the _tc_ntv_util bridge the way a page
 * would. It then plays the screen the bridge starts for a result, hands that result back to the
 * page, and reads the page's callback with PageActions.lastAnswer. runStartedScreen waits for the
 * started intent and lets a ScreenDriver build and work the screen. It then waits for the screen
 * to finish and delivers its result code and intent to the page, so each test only has to supply
 * the driver.
 */
package com.ly.fn.ins.android.webview.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.WebTestSupport;
import com.ly.fn.ins.android.webview.bridge.WebappJsBridge;
import com.ly.fn.ins.android.webview.qrcode.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's scan, face and ID-card requests, from the JS bridge to the answer the page gets.
 */
@RunWith(RobolectricTestRunner.class)
public class PageScanTest {

    private static WebappJsBridge util(JFWebviewActivity page) {
        // Grants CAMERA to the app before every bridge call the tests make.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return (WebappJsBridge) shadowOf(page.getWebView()).getJavascriptInterface("_tc_ntv_util");
    }

    /** The screen the page started, run to its end, handed back to the page. */
    private static void runStartedScreen(JFWebviewActivity page, ScreenDriver driver) throws Exception {
        ShadowActivity.IntentForResult started = null;
        // Polls up to 250 times, 20 ms apart, idling the main looper, since the screen may be
        // started from a background step. If none starts, started stays null and the next line
        // throws.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(page).getNextStartedActivityForResult();
        }
        Activity screen = driver.run(started.intent);
        // Waits the same way, at most about 5 seconds, for the screen to finish.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity shadow = shadowOf(screen);
        // Delivers the screen's result to the page against the intent it started; settle then
        // gives the answer time to reach the page.
        shadowOf(page).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        PageActions.settle();
    }

    interface ScreenDriver {
        Activity run(Intent intent) throws Exception;
    }

    @Test
    public void scanWithNeedResultAnswersThePageWithTheText() throws Exception {
        JFWebviewActivity page = PageActions.openPage();
        // needResult 1 asks for the scanned text to be sent back.
        util(page).scan("{\"CBPluginName\":\"_tc_ntv_util\",\"CBTagName\":\"scan\",\"param\":{\"needResult\":\"1\"}}");
        runStartedScreen(page, new ScreenDriver() {
            @Override
            public Activity run(Intent intent) throws Exception {
                CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
                // Takes the photo-picking path, then answers the picker it started with a PNG of a
                // QR code made by WebTestSupport.qrImage.
                capture.findViewById(R.id.ll_qrcode_photo).performClick();
                ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
                shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK,
                        new Intent().setData(WebTestSupport.qrImage(capture, "VIP-2026-0042")));
                return capture;
            }
        });
        // The decoded text arrives in the page's answer under resultStr.
        assertEquals("VIP-2026-0042", PageActions.lastAnswer(page).getString("resultStr"));
    }

    @Test
    public void scanWithoutNeedResultOpensTheScannerByItsRoute() throws Exception {
        JFWebviewActivity page = PageActions.openPage();
        // With needResult 0 the scanner is opened by a route with no result expected, so a plain
        // started activity is polled for instead.
        util(page).scan("{\"CBPluginName\":\"_tc_ntv_util\",\"CBTagName\":\"scan\",\"param\":{\"needResult\":\"0\"}}");
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("no screen started: the tcfclient routes are not loaded", next);
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void faceAndIdCardRequestsAnswerTheRefusedLicence() throws Exception {
        // Builds whatever activity class the started intent names, using that intent, and does
        // nothing more with it.
        ScreenDriver plain = new ScreenDriver() {
            @Override
            public Activity run(Intent intent) throws Exception {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(screen, intent).setup().get();
            }
        };
        JFWebviewActivity page = PageActions.openPage();
        util(page).open_face_recognition("{\"CBPluginName\":\"_tc_ntv_util\",\"CBTagName\":\"open_face_recognition\",\"param\":{}}");
        runStartedScreen(page, plain);
        JSONObject face = PageActions.lastAnswer(page);
        // The face answer's status is expected to be 2.
        assertEquals("2", face.getString("status"));

        util(page).scan_identity_card("{\"CBPluginName\":\"_tc_ntv_util\",\"CBTagName\":\"scan_identity_card\",\"param\":{\"isPositive\":\"true\"}}");
        runStartedScreen(page, plain);
        // The ID-card answer nests its status and message under result.
        JSONObject idCard = PageActions.lastAnswer(page).getJSONObject("result");
        assertEquals("2", idCard.getString("status"));
        assertEquals("授权失败", idCard.getString("message"));
    }
}
