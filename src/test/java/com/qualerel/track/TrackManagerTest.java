/*
 * Robolectric tests for TrackManager's batching. Click, page and event records queue until flush()
 * is called or FLUSH_SIZE records have built up. Then one JSON body, with a header, an events
 * array and a pages array, goes to the registered TrackSigner on the manager's sender executor.
 * setUp clears the static instance and registers a fresh Info and RecordingSigner before
 * getInstance, so each test gets a new manager. waitForSender keeps assertions from running before
 * queued uploads finish. One test posts through the app's own sender to a LocalApiServer; the
 * others check redelivery after a failed upload and the case with no signer.
 */
package com.qualerel.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ly.fn.ins.android.tcjf.app.track.TrackEvent;
import com.ly.fn.ins.android.tcjf.app.track.TrackNetworkSender;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.track.model.PageData;

import server.ApiState;
import server.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackManagerTest {

    /** Answers like the app's sender: "SUCCESS" when delivered, null when not. */
    static class RecordingSigner implements TrackSigner {
        final List<String> urls = new ArrayList<>();
        final List<JSONObject> bodies = new ArrayList<>();
        String answer = "SUCCESS";

        @Override
        public String sign(String url, String data) {
            urls.add(url);
            try {
                bodies.add(new JSONObject(data));
            } catch (Exception e) {
                // A body that is not JSON becomes an AssertionError instead of a recorded body, so
                // the size checks then fail.
                throw new AssertionError(e);
            }
            return answer;
        }
    }

    /**
     * Fixed device values that the header assertions read back: deviceId comes from
     * getDeviceIdentifier and version from getAppVersion. The default URL is only recorded by
     * RecordingSigner and is never contacted; the live-server test replaces it.
     */
    static class Info implements TrackInfo {
        String url = "http://127.0.0.1:1/collect";

        public String getDeviceIdentifier() { return "dev-1"; }
        public String getUniqueId() { return "u-1"; }
        public String getAppVersion() { return "1.0.0"; }
        public String getDebugFlag() { return "1"; }
        public boolean isSandbox() { return false; }
        public String getAppType() { return "31"; }
        public String getPlatformType() { return "1"; }
        public String getClientType() { return "1"; }
        public String getUserId() { return null; }
        public String getExtraOne() { return null; }
        public String getExtraTwo() { return null; }
        public String getExtraThree() { return null; }
        public String getExtraFour() { return null; }
        public String getExtraFive() { return null; }
        public String getExtraSix() { return null; }
        public String getExtraSeven() { return null; }
        public String getExtraEight() { return null; }
        public boolean isRooted() { return false; }
        public String getServerUrl() { return url; }
    }

    private Context context;
    private Info info;
    private RecordingSigner signer;
    private TrackManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clears the singleton so that getInstance below builds a manager around the Info and
        // signer just registered.
        TrackManager.instance = null;
        signer = new RecordingSigner();
        info = new Info();
        TrackManager.register(info);
        TrackManager.register(signer);
        manager = TrackManager.getInstance(context);
    }

    @After
    public void tearDown() {
        TrackManager.instance = null;
    }

    /**
     * Submits an empty task to the same executor and blocks on its Future. Uploads queued before
     * it have therefore run when this returns, provided the executor runs tasks in submission
     * order.
     */
    private void waitForSender() throws Exception {
        manager.sender.submit(new Runnable() {
            public void run() {
            }
        }).get();
    }

    @Test
    public void queuedEventsAndPagesLeaveInOneUploadOnFlush() throws Exception {
        manager.trackClickEvent("home", "button", "click", "ccloan-0001", "loan");
        PageData data = new PageData();
        data.resourceId = "r1";
        manager.trackPageData("usercenter", data);
        TrackManager.getInstance(context).trackEvent(context, "a_1270", TrackManager.joinParams("NoSecret1", "cvv2"));
        // Tracking only queues records; nothing reaches the signer before flush().
        assertEquals(0, signer.bodies.size());

        manager.flush();
        waitForSender();

        assertEquals(1, signer.bodies.size());
        assertEquals("http://127.0.0.1:1/collect", signer.urls.get(0));
        JSONObject body = signer.bodies.get(0);
        assertEquals("dev-1", body.getJSONObject("header").getString("deviceId"));
        assertEquals("1.0.0", body.getJSONObject("header").getString("version"));
        // Two events, the click and the trackEvent call in that order, while the page record goes
        // into the separate pages array.
        assertEquals(2, body.getJSONArray("events").length());
        JSONObject click = body.getJSONArray("events").getJSONObject(0);
        assertEquals("click", click.getString("type"));
        assertEquals("loan", click.getString("value"));
        assertEquals("NoSecret1_cvv2", body.getJSONArray("events").getJSONObject(1).getString("label"));
        assertEquals("r1", body.getJSONArray("pages").getJSONObject(0).getString("resourceId"));

        // delivered records are gone: a second flush has nothing to send
        manager.flush();
        waitForSender();
        assertEquals(1, signer.bodies.size());
    }

    @Test
    public void anEventReachesTheLocalApiServerThroughTheAppSender() throws Exception {
        // The wrapper passes each upload to the app's real sender and keeps its answer: "SUCCESS"
        // when delivered, null when not.
        final TrackNetworkSender appSender = new TrackNetworkSender();
        final List<String> answers = new ArrayList<>();
        TrackManager.register(new TrackSigner() {
            @Override
            public String sign(String url, String data) {
                String answer = appSender.sign(url, data);
                answers.add(answer);
                return answer;
            }
        });
        NetFrameManager.init(context, null, null);
        // Starts on port 0; hostAndPort() is read back to build the collect URL.
        LocalApiServer server = LocalApiServer.start(0);
        try {
            info.url = "http://" + server.hostAndPort() + LocalApiServer.APP_PATH + "data-live-collect";
            // Queues an event that the server-side assertions below show carries label
            // "ccloan-0001" and value "loan".
            TrackEvent.home_loan.track(context);
            manager.flush();
            waitForSender();
            assertEquals("SUCCESS", answers.get(0));
            // the server keeps the upload as a "track" log
            ApiState.LogRecord log = server.state().logs().get(server.state().logs().size() - 1);
            assertEquals("track", log.functionCode);
            JSONObject event = new JSONObject(log.content).getJSONArray("events").getJSONObject(0);
            assertEquals("ccloan-0001", event.getString("label"));
            assertEquals("loan", event.getString("value"));
        } finally {
            server.stop();
        }

        // the server is gone: the post fails and the page view stays queued
        manager.trackPage("home");
        manager.flush();
        waitForSender();
        // The second answer comes from the post to the stopped server and is null, so the page
        // record stays queued.
        assertEquals(2, answers.size());
        assertEquals(null, answers.get(1));
    }

    @Test
    public void undeliveredRecordsWaitForTheNextFlush() throws Exception {
        // The first flush fails, but RecordingSigner still records its body, so it counts toward
        // the two bodies below.
        signer.answer = null;
        manager.trackPage("home");
        manager.flush();
        waitForSender();

        signer.answer = "SUCCESS";
        manager.trackPage("me");
        manager.flush();
        waitForSender();

        assertEquals(2, signer.bodies.size());
        // The second body carries both "home", kept from the failed flush, and "me".
        assertEquals(2, signer.bodies.get(1).getJSONArray("pages").length());
    }

    @Test
    public void aFullQueueFlushesByItselfAndNothingIsSentWithoutASigner() throws Exception {
        // There is no flush() call here: reaching FLUSH_SIZE queued events sends them by itself,
        // as one body with exactly FLUSH_SIZE events.
        for (int i = 0; i < TrackManager.FLUSH_SIZE; i++) {
            manager.trackEvent("home", "banner", "click", "banner_" + i);
        }
        waitForSender();
        assertEquals(1, signer.bodies.size());
        assertEquals(TrackManager.FLUSH_SIZE, signer.bodies.get(0).getJSONArray("events").length());

        // The cast selects the TrackSigner overload of register. With the signer removed, the
        // flush below adds no body.
        TrackManager.register((TrackSigner) null);
        manager.trackPage("home");
        manager.flush();
        waitForSender();
        assertEquals(1, signer.bodies.size());
    }

    @Test
    public void labelPartsAreJoinedWithUnderscores() {
        assertEquals("更改_tag", TrackManager.joinParams(new String[]{"更改", "tag"}));
        // Parts are joined with "_", and a null part contributes nothing, so "", "tag", null gives
        // "_tag_".
        assertEquals("_tag_", TrackManager.joinParams("", "tag", null));
        // With no parts the result is the empty string, and with one part it is that part
        // unchanged.
        assertEquals("", TrackManager.joinParams());
        assertTrue(TrackManager.joinParams("a").equals("a"));
    }
}
