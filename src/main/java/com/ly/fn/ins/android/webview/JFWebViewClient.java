/*
 * Decides how each navigation in the in-app browser is handled, in a fixed order. Pages that need
 * a login are deferred until the user signs in. URLs flagged for a new window open a new browser
 * activity. tel: links become a permission-gated phone call. Any other non-http(s) scheme goes to
 * an ACTION_VIEW intent. Everything else falls through to the monitoring base class. Page
 * completion hides the WebView's loading indicator, and SSL errors cancel the load.
 */
package com.ly.fn.ins.android.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.webview.bridge2.WebUtils;
import com.ly.fn.ins.android.webview.permission.PermissionRequester;
import com.ly.fn.ins.android.webview.action.PhoneCallAction;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
public class JFWebViewClient extends NBSWebViewClient {
    /**
     * Number parsed from the most recent tel: link.
     */
    public String mobile = "";
    /**
     * Refreshed on every intercepted navigation from the WebView's context.
     */
    JFWebviewActivity jfWebviewActivity = null;
    @Override
    public void onPageFinished(WebView view, String loadUrl) {

        ((BridgeWebView)view).hideLoading();
        super.onPageFinished(view, loadUrl);
    }

    @Override
    public void onPageStarted(WebView view, String loadUrl, Bitmap favicon) {
        super.onPageStarted(view, loadUrl, favicon);
    }


    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String loadUrl) {
        ((BridgeWebView)webView).hideLoading();
         // The casts assume this client is attached to a BridgeWebView hosted by
         // JFWebviewActivity.
         jfWebviewActivity = (JFWebviewActivity) webView.getContext();
        String query = WebUtils.getQueryString(loadUrl);
        // Any one of the three query flags sends the URL to a new browser activity instead of this
        // WebView.
        boolean _external = (WebUtils.hasParam(query, "ntv_webview_new") ||
                WebUtils.hasParam(query, "ntv_webview_history") ||
                WebUtils.hasParam(query, "ntv_external_url"));

        boolean needLogin = (WebUtils.hasParam(query, "ntv_login"));
        // The login check runs before everything else. The URL and flag are saved on the activity
        // so it can continue after sign-in, and true stops this load.
        if (needLogin && !UserSessionManager.isLoggedIn()) {
            jfWebviewActivity.loadUrl = loadUrl;
            jfWebviewActivity.needLogin = needLogin;
            UserSessionManager.login();
            return true;
        }

        if (_external) {
            jfWebviewActivity.launchJFWebviewActivity((Activity) webView.getContext(), loadUrl);
            return true;
            // 电话号码处理
        } else if ( loadUrl.startsWith("tel:") ) {
            mobile = loadUrl.substring(loadUrl.lastIndexOf("/")+1);
            PhoneCallAction callAction = new PhoneCallAction(jfWebviewActivity,null);
            callAction.setDialData(mobile);
            // The call goes through PhoneCallAction only after the CALL_PHONE permission request
            // resolves.
            PermissionRequester.requestPermissions(jfWebviewActivity, callAction, Manifest.permission.CALL_PHONE);
            return true;
        }

        try {

            Uri uri = Uri.parse(loadUrl);

            // Schemes other than http and https are handed to the system. Any exception here, such
            // as a null scheme or no app to handle the intent, falls through to default loading.
            if(!uri.getScheme().equalsIgnoreCase("https") && !uri.getScheme().equalsIgnoreCase("http") ){

                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                jfWebviewActivity.startActivity(intent);

                return true;
            }

        } catch (Exception e) {
        }

        return super.shouldOverrideUrlLoading(webView, loadUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error aborts the load; there is no path that proceeds.
        handler.cancel();
    }

}
