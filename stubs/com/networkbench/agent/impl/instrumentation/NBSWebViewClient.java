// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// Base class for the app's WebViewClients; it adds nothing to android.webkit.WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
