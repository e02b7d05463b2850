/*
 * Helpers shared by the action tests. They open a web screen, build an H5CallRequest from plugin,
 * tag and param parts, and read back the CBData of the last javascript callback. They also pump
 * the main looper while background work finishes and search a view tree for a text.
 */
package com.ly.fn.ins.android.webview.action;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.net.URLDecoder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The web screen the actions answer, and what the page got back.
 */
final class PageActions {

    static JFWebviewActivity openPage() {
        Intent intent = new Intent().putExtra("url", "https://m.ly.com/jf/index.html");
        JFWebviewActivity page = Robolectric.buildActivity(JFWebviewActivity.class, intent).setup().get();
        // Idling the main looper after setup runs work the screen posted while starting, before
        // the test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * param must already be JSON text, such as "{}", since it is placed into the envelope
     * unquoted.
     */
    static H5CallRequest request(String plugin, String tag, String param) {
        return H5CallRequest.createH5CallContent(
                "{\"CBPluginName\":\"" + plugin + "\",\"CBTagName\":\"" + tag + "\",\"param\":" + param + "}");
    }

    /** The CBData the page's callback got last, as JSON; null when nothing was sent. */
    static JSONObject lastAnswer(JFWebviewActivity page) throws Exception {
        WebView webView = page.getWebView();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null) {
            return null;
        }
        // The payload is the URL-encoded text between the first open-paren-quote and the last
        // quote-close-paren. Decoded, it is the envelope whose param.CBData holds the answer as a
        // JSON string.
        String encoded = js.substring(js.indexOf("(\"") + 2, js.lastIndexOf("\")"));
        JSONObject cache = new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
        return new JSONObject(cache.getJSONObject("param").getString("CBData"));
    }

    /** Runs the main looper while a worker thread finishes. */
    static void settle() throws InterruptedException {
        // 25 rounds of 20 ms give background threads about half a second; nothing checks that they
        // have actually finished.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when none does.
     */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private PageActions() {
    }
}
