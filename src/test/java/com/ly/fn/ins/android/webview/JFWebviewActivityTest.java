/*
 * Checks the web screen under Robolectric. It covers what the screen loads and registers on start,
 * and how its static launcher turns link query flags into extras or an external view intent. It
 * also covers how its WebViewClient picks which links open another screen, and how a back call
 * with a delta closes a chain of web screens through activity results. Screens are built with
 * WebTestSupport.openWebScreen, and the rule from WebTestSupport runs the bridges' Rx steps in
 * line for each test.
 */
package com.ly.fn.ins.android.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ly.fn.ins.android.webview.bridge.NavBarBridge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.ly.fn.ins.android.webview.WebTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JFWebviewActivityTest {

    /**
     * Swaps the io and main-thread schedulers for trampoline before each test and resets them
     * after it.
     */
    @Rule
    public final ExternalResource rx = WebTestSupport.rxInLine();

    @Test
    public void opensTheUrlUnderItsTitleBarWithTheSevenBridges() {
        JFWebviewActivity activity = WebTestSupport.openWebScreen("http://127.0.0.1:1/page.html");

        WebView webView = activity.getWebView();
        // The shadow WebView records the URL it was asked to load, so this checks the request, not
        // a fetched page.
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.getWebViewTitleLayout().getVisibility());
        // Each of these JavaScript names must have a bridge object registered on the WebView.
        for (String name : new String[]{"_tc_ntv_bar", "_tc_ntv_util", "_tc_ntv_map", "_tc_ntv_user",
                "_tc_ntv_web", "_tc_ntv_datetime", "_tc_ntv_pay"}) {
            assertNotNull(name, shadowOf(webView).getJavascriptInterface(name));
        }
    }

    @Test
    public void launchReadsTheLinkFlags() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // ntv_bar_hidden=1 and ntv_bar_float=1 become the isNavbarHidden and transparentTitle
        // extras. needLogin is read with a default of true, so the false result proves it is set
        // to false.
        JFWebviewActivity.launchJFWebviewActivity(from, "http://127.0.0.1:1/a?ntv_bar_hidden=1&ntv_bar_float=1");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(JFWebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isNavbarHidden", false));
        assertTrue(intent.getBooleanExtra("transparentTitle", false));
        assertFalse(intent.getBooleanExtra("needLogin", true));

        // ntv_external_url=1 opens the whole URL with ACTION_VIEW instead of a web screen.
        JFWebviewActivity.launchJFWebviewActivity(from, "http://127.0.0.1:1/b?ntv_external_url=1");
        intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:1/b?ntv_external_url=1", intent.getDataString());
    }

    @Test
    public void pageLinksOpenANewScreenTheDialerOrAnotherApp() {
        JFWebviewActivity activity = WebTestSupport.openWebScreen("http://127.0.0.1:1/page.html");
        WebView webView = activity.getWebView();
        JFWebViewClient client = (JFWebViewClient) shadowOf(webView).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);

        // True means the client handled the link itself; ntv_webview_new=1 opens it in a new web
        // screen.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/next?ntv_webview_new=1"));
        assertEquals(JFWebviewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A non-http scheme goes to another app as a view intent with the same data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        assertEquals("weixin://dl/business", shadow.getNextStartedActivity().getDataString());

        // The app is granted CALL_PHONE before the tel: link is tried.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // A plain http link with no flag returns false, so the WebView loads it in place and
        // nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/same-screen"));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void backWithADeltaClosesThatManyWebScreens() {
        JFWebviewActivity top = WebTestSupport.openWebScreen("http://127.0.0.1:1/3.html");
        NavBarBridge bar = WebTestSupport.bridge(top, "_tc_ntv_bar");

        // call builds the page JSON with tagname back and delta 2.
        bar.set_webview_back(call("back", "{\"delta\":\"2\"}"));

        assertTrue(top.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(top).getResultCode());
        int delta = shadowOf(top).getResultIntent().getIntExtra("delta", -1);
        // The top screen closes with RESULT_OK and passes on a delta one lower: 2 becomes 1.
        assertEquals(1, delta);

        // the screen below gets that result and closes itself too, passing 0 on
        JFWebviewActivity below = WebTestSupport.openWebScreen("http://127.0.0.1:1/2.html");
        // Feeds the result in by hand, as if this screen had opened the top one with
        // OPEN_NEW_URL_REQUEST_CODE. Delta 1 closes it and passes on 0, where the chain stops.
        below.onActivityResult(JFWebviewActivity.OPEN_NEW_URL_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("delta", delta));
        assertTrue(below.isFinishing());
        assertEquals(0, shadowOf(below).getResultIntent().getIntExtra("delta", -1));
    }
}
