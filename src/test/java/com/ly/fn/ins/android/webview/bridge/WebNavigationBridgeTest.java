package com.ly.fn.ins.android.webview.bridge;

import android.content.Intent;

import com.ly.fn.ins.android.tcjf.app.basic.AppMainForJF;
import com.ly.fn.ins.android.tcjf.me.view.SettingsActivity;
import com.ly.fn.ins.android.utils.urlroute.RouteRegistry;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.WebTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static com.ly.fn.ins.android.webview.WebTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * _tc_ntv_web: opening pages, closing with data for the page below, clearing the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class WebNavigationBridgeTest {

    @Rule
    public final ExternalResource rx = WebTestSupport.rxInLine();

    @Test
    public void openNewUrlOpensAnotherWebScreenAndOpenWithCloseClosesThisOne() {
        JFWebviewActivity activity = WebTestSupport.openWebScreen("http://127.0.0.1:1/a.html");
        WebNavigationBridge web = WebTestSupport.bridge(activity, "_tc_ntv_web");

        web.open_newurl(call("open", "{\"jumpUrl\":\"http://127.0.0.1:1/b.html\"}"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JFWebviewActivity.class.getName(), started.getComponent().getClassName());
        // The jumpUrl is passed on unchanged as the url extra.
        assertEquals("http://127.0.0.1:1/b.html", started.getStringExtra("url"));
        assertFalse(activity.isFinishing());

        web.open_with_close(call("open", "{\"jumpUrl\":\"http://127.0.0.1:1/c.html\"}"));
        assertEquals("http://127.0.0.1:1/c.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTcfclientLinkIsRoutedAndThePageHearsBackOnReturn() throws Exception {
        // the app's start loads the route rules; loading them again here keeps the test independent of it
        RouteRegistry.applyRouteAnnotations(RuntimeEnvironment.getApplication(), AppMainForJF.class);
        // Built through a controller rather than openWebScreen, so the test can pause and resume
        // it below.
        ActivityController<JFWebviewActivity> page = Robolectric.buildActivity(JFWebviewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:1/a.html")).setup();
        WebNavigationBridge web = WebTestSupport.bridge(page.get(), "_tc_ntv_web");

        web.open_newurl(call("settings", "{\"jumpUrl\":\"tcfclient://main/settings\"}"));
        // The routed start is recorded on the application rather than on the activity, so it is
        // read from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        // Pausing and resuming plays the return from the settings screen; the answer is given on
        // resume.
        page.pause().resume();
        String result = WebTestSupport.lastAnswer(page.get()).getJSONObject("param").getString("CBData");
        // Either "1" or "0" is accepted as the routed result; on failure the message shows the
        // whole CBData.
        assertTrue(result, result.contains("\"result\":\"1\"") || result.contains("\"result\":\"0\""));
    }

    @Test
    public void dataCallbackClosesThePageAndTheOneBelowGetsTheResult() throws Exception {
        ActivityController<JFWebviewActivity> below = Robolectric.buildActivity(JFWebviewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:1/list.html")).setup();
        // The lower page is paused, so it is not the front screen while the top one runs.
        below.pause();
        JFWebviewActivity top = WebTestSupport.openWebScreen("http://127.0.0.1:1/form.html");
        WebNavigationBridge web = WebTestSupport.bridge(top, "_tc_ntv_web");

        web.data_callback(call("done", "{\"result\":\"picked-3\"}"));
        assertTrue(top.isFinishing());

        below.resume();
        // CBData holds the result as a JSON string, so the quotes are stripped before comparing:
        // "\"picked-3\"" becomes picked-3.
        assertEquals("picked-3", WebTestSupport.lastAnswer(below.get()).getJSONObject("param").getString("CBData").replace("\"", ""));
    }

    @Test
    public void clearCacheEmptiesTheAppsCacheFolder() throws Exception {
        JFWebviewActivity activity = WebTestSupport.openWebScreen("http://127.0.0.1:1/a.html");
        WebNavigationBridge web = WebTestSupport.bridge(activity, "_tc_ntv_web");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page-cache.txt");
        // Passes whether the file was just created or was left over by an earlier run.
        assertTrue(cached.createNewFile() || cached.exists());

        web.clear_cache(call("clear", "{}"));
        // Clearing may finish after the call returns, so the test polls at most 200 times, 10 ms
        // apart (about 2 s), until the file is gone.
        for (int i = 0; i < 200 && cached.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(cached.exists());
    }
}
