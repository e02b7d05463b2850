// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// initJSMonitor would inject the agent's page-timing script; here it does nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public class NBSWebChromeClient {

    private NBSWebChromeClient() {
    }

    public static void initJSMonitor(WebView webView, int newProgress) {
    }
}
