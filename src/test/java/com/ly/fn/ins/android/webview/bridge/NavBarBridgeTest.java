/*
 * Tests set_navbar on the _tc_ntv_bar bridge, which builds the screen's AppTitleView from a JSON
 * description and routes taps back to the page. One test fills the center title and one right
 * button, clicks that button, and reads the tagName from the answer's param. The other sets
 * forbidBack and checks that a system back press is reported to the page with the back tag while
 * the screen stays open.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.view.View;

import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.WebTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ly.fn.ins.android.webview.WebTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * _tc_ntv_bar: the page styles the title bar; taps on its buttons come back to the page by tag name.
 */
@RunWith(RobolectricTestRunner.class)
public class NavBarBridgeTest {

    private JFWebviewActivity activity;

    @Rule
    public final ExternalResource rx = WebTestSupport.rxInLine();

    @Before
    public void setUp() {
        activity = WebTestSupport.openWebScreen("http://127.0.0.1:1/page.html");
    }

    @Test
    public void setNavbarFillsTheTitleAndAButtonTapAnswersWithItsTag() throws Exception {
        NavBarBridge bar = WebTestSupport.bridge(activity, "_tc_ntv_bar");

        // Each side (center, right, left) holds slots keyed left or right, each with a type, a
        // value and a tagName; bgColor and opacity style the bar.
        bar.set_navbar(call("nav", "{\"bgColor\":\"#336699\",\"opacity\":\"255\","
                + "\"center\":{\"left\":{\"type\":\"text\",\"value\":\"My loans\",\"tagName\":\"title\"}},"
                + "\"right\":{\"right\":{\"type\":\"text\",\"value\":\"Help\",\"tagName\":\"help\"}}}"));

        AppTitleView title = activity.getWebViewTitleLayout();
        assertEquals("My loans", title.getCenterView().getTextView().getText().toString());
        assertEquals("Help", title.getRightView().getTextView().getText().toString());
        assertEquals(View.VISIBLE, title.getRightView().getVisibility());
        // Only one right slot was described, so the second right view stays GONE while the first
        // is VISIBLE.
        assertEquals(View.GONE, title.getRightSecondView().getVisibility());

        // performClick returns true only when a click listener is set, so this also checks that
        // the button got a handler.
        assertTrue(title.getRightView().performClick());
        JSONObject answer = WebTestSupport.lastAnswer(activity);
        assertEquals("help", answer.getJSONObject("param").getString("tagName"));
    }

    @Test
    public void forbidBackSendsTheBackTapToThePageInsteadOfClosing() throws Exception {
        NavBarBridge bar = WebTestSupport.bridge(activity, "_tc_ntv_bar");
        bar.set_navbar(call("nav", "{\"left\":{\"forbidBack\":\"true\",\"left\":{\"type\":\"icon\",\"tagName\":\"back\"}}}"));

        // Goes through the activity's own back handling, not a title bar button, so forbidBack is
        // shown to cover the system back key as well.
        activity.onBackPressed();

        assertEquals("back", WebTestSupport.lastAnswer(activity).getJSONObject("param").getString("tagName"));
        assertTrue(!activity.isFinishing());
    }
}
