/*
 * Tests the _tc_ntv_util bridge method by method, calling each with a callback name and JSON
 * params and reading the reply with lastData. It covers the clipboard, permission queries,
 * installed apps, a per-project value cache, one accelerometer sample and launching WeChat. It
 * also covers a page request posted to the API, tracked events, the PDF viewer and malformed JSON.
 * The two network tests start a LocalApiServer on a free port and stop it in finally. The tracking
 * test also points the static ApiEnvironment at that server and restores host and scheme
 * afterwards, so later tests keep the original setting.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import com.ly.fn.ins.android.tcjf.app.PdfBrowseActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.qualerel.track.TrackManager;

import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.WebTestSupport;
import com.ly.fn.ins.android.webview.entity.BridgeException;

import server.ApiState;
import server.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static com.ly.fn.ins.android.webview.WebTestSupport.call;
import static com.ly.fn.ins.android.webview.WebTestSupport.lastData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * _tc_ntv_util, called as the page calls it; answers come back through the javascript: callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebappJsBridgeTest {

    private JFWebviewActivity activity;
    private WebappJsBridge util;

    @Rule
    public final ExternalResource rx = WebTestSupport.rxInLine();

    @Before
    public void setUp() {
        activity = WebTestSupport.openWebScreen("http://127.0.0.1:1/page.html");
        util = WebTestSupport.bridge(activity, "_tc_ntv_util");
    }

    @Test
    public void clipboardIsWrittenAndReadBack() throws Exception {
        util.set_clipboard(call("set", "{\"text\":\"copied text\"}"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        util.get_clipboard(call("get", "{}"));
        // get_clipboard reads back what set_clipboard wrote, under the same text key.
        assertEquals("copied text", lastData(activity).getString("text"));
    }

    @Test
    public void queryPermissionTellsWhichAreGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // Permissions are asked by short page names; the answer keeps the request order, camera
        // first.
        util.query_permission(call("perm", "{\"names\":[\"camera\",\"contacts\"]}"));

        JSONArray permissions = lastData(activity).getJSONArray("permissions");
        assertEquals("camera", permissions.getJSONObject(0).getString("name"));
        // isOpen is the string "true" or "false", not a JSON boolean; camera was granted and
        // contacts was not.
        assertEquals("true", permissions.getJSONObject(0).getString("isOpen"));
        assertEquals("false", permissions.getJSONObject(1).getString("isOpen"));
    }

    @Test
    public void installedAppsAreListed() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(info);

        util.read_installed_app_info(call("apps", "{}"));

        JSONArray list = lastData(activity).getJSONArray("packageList");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getJSONObject(i).getString("name"));
        }
        // The list may also hold other packages of the test environment, so only membership is
        // checked; on failure the message prints every name.
        assertTrue(names.toString(), names.contains("com.example.other"));
    }

    @Test
    public void webviewCacheKeepsValuesPerProject() throws Exception {
        util.set_webview_cache(call("set", "{\"projectTag\":\"loan\",\"setMap\":{\"step\":\"2\"}}"));
        // Storing answers status "1".
        assertEquals("1", lastData(activity).getString("status"));

        util.get_webview_cache(call("get", "{\"projectTag\":\"loan\",\"keys\":[\"step\"]}"));
        JSONObject data = lastData(activity);
        assertEquals("1", data.getString("status"));
        assertEquals("2", data.getJSONObject("caches").getString("step"));

        util.get_webview_cache(call("get", "{\"projectTag\":\"other\",\"keys\":[\"step\"]}"));
        // Values are kept per projectTag: the same key under another project comes back null in
        // caches.
        assertTrue(lastData(activity).getJSONObject("caches").isNull("step"));
    }

    @Test
    public void gravityInfoIsOneAccelerometerSample() throws Exception {
        util.get_gravity_info(call("g", "{}"));
        // With no accelerometer registered, the call answers status "0" at once.
        assertEquals("0", lastData(activity).getString("status"));

        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the second call, so the bridge's listener can attach to it
        // and receive the event sent below.
        shadowSensors.addSensor(accelerometer);
        util.get_gravity_info(call("g", "{}"));
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 9.8f}).build();
        shadowSensors.sendSensorEventToListeners(event);

        JSONObject data = lastData(activity);
        // One event is enough: the status becomes "1" and z carries the third value, 9.8, as text.
        assertEquals("1", data.getString("status"));
        assertEquals("9.8", data.getJSONObject("gravityInfo").getString("z"));
    }

    @Test
    public void openWechatStartsWechatWhenInstalled() {
        util.open_wechat(call("wx", "{}"));
        // Without the package installed, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        util.open_wechat(call("wx", "{}"));
        // The launch is recorded on the application, not the activity, so the application's shadow
        // is read; the target component is LauncherUI.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());
    }

    @Test
    public void getDataPostsThePageRequestToTheApiAndAnswersWithTheRawResponse() throws Exception {
        // Port 0 lets the server take any free port; hostAndPort reports the one chosen.
        LocalApiServer server = LocalApiServer.start(0);
        try {
            String url = "http://" + server.hostAndPort() + LocalApiServer.APP_PATH + "mkt-user";
            // reqbody is a JSON fragment sent as a string, so it is escaped twice: once for the
            // Java literal and once inside the params JSON.
            util.get_data(call("data", "{\"requrl\":\"" + url + "\",\"servicename\":\"page_config\","
                    + "\"reqbody\":\"\\\"protocol\\\":{\\\"functionCode\\\":\\\"page_config\\\"}\"}"));

            // the request runs on the network threads; the answer is evaluated in the page after it
            for (int i = 0; i < 500 && WebTestSupport.lastAnswer(activity) == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The answer wraps the server's raw JSON under response; both the header and the body
            // codes are checked.
            JSONObject response = lastData(activity).getJSONObject("response");
            assertEquals("0000", response.getJSONObject("header").getString("rspCode"));
            assertEquals("0000", response.getJSONObject("body").getString("code"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pageEventsAreTrackedAndUploaded() throws Exception {
        LocalApiServer server = LocalApiServer.start(0);
        // Host and scheme are static, so they are saved before being changed and put back in
        // finally.
        String host = ApiEnvironment.host;
        boolean https = ApiEnvironment.useHttps;
        try {
            ApiEnvironment.setHttps(false);
            // Plain HTTP to the local server's address, so the upload lands where the test can
            // read it back from server.state().
            ApiEnvironment.setHost(server.hostAndPort());

            util.set_event(call("e", "{\"eventId\":\"apply_click\",\"pagename\":\"loan_h5\",\"type\":\"btn\"}"));
            util.set_page(call("p", "{\"pagename\":\"loan_h5\",\"rCity\":\"321\"}"));
            util.set_category_event(call("c", "{\"category\":\"loan_banner\",\"action\":\"tap\",\"optLabel\":\"b1\",\"pagename\":\"loan_h5\"}"));
            // flush is called so the three queued events are sent during the test rather than
            // later.
            TrackManager.getInstance(activity).flush();

            String uploaded = "";
            // Polls at most 500 times, 10 ms apart, adding the content of every logged upload each
            // round, until the page name shows up.
            for (int i = 0; i < 500 && !uploaded.contains("loan_h5"); i++) {
                Thread.sleep(10);
                for (ApiState.LogRecord log : server.state().logs()) {
                    uploaded += log.content;
                }
            }
            // Each of the three calls must leave a mark in the upload: the event id, the rCity
            // field from set_page, and the category.
            assertTrue(uploaded, uploaded.contains("apply_click") && uploaded.contains("\"rCity\":\"321\"")
                    && uploaded.contains("loan_banner"));
        } finally {
            ApiEnvironment.setHttps(https);
            ApiEnvironment.setHost(host);
            server.stop();
        }
    }

    @Test
    public void openPdfViewerOpensThePdfScreen() {
        util.open_pdf_viewer(call("pdf", "{\"title\":\"Contract\",\"filePath\":\"http://127.0.0.1:1/c.pdf\"}"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfBrowseActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void malformedJsonGetsNoAnswer() throws Exception {
        final List<Throwable> errors = new ArrayList<>();
        // RxJavaPlugins.setErrorHandler collects errors RxJava cannot deliver to a subscriber
        // instead of rethrowing them, so the test can inspect them.
        RxJavaPlugins.setErrorHandler(errors::add);

        // The param JSON is cut short: query_permission reports the failure through RxJava with a
        // BridgeException as its cause, and the page gets no answer.
        util.query_permission("{\"CBPluginName\":\"page\",\"param\":[");
        assertNull(WebTestSupport.lastAnswer(activity));
        assertTrue(errors.get(0).getCause() instanceof BridgeException);

        try {
            // set_clipboard throws the BridgeException straight to the caller instead.
            util.set_clipboard("{\"param\":{\"text\":");
            fail();
        } catch (BridgeException expected) {
            // set_clipboard parses on the caller's thread
        }
    }
}
