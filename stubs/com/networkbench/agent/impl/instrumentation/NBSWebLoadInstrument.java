// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// setWebViewClient sets the client on the WebView, as the wrapped call does; nothing is traced.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {

    private NBSWebLoadInstrument() {
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
