/*
 * Hosts a bank's mobile payment page in a WebView built in code, hands links with one scheme
 * prefix to the bank's client app, and reports back when the user leaves. The start URL and a
 * project order id come from the intent extras "url" and "projectOrder". initViews must run before
 * initData, because initData loads the URL into the WebView created there. Pressing back posts a
 * ProjectOrderEvent carrying the order id on the EventBus and closes the page. The NBS lifecycle
 * overrides only wrap the framework calls with monitoring hooks.
 */
package com.qualerel.pay.payway;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.event.ProjectOrderEvent;
import com.qualerel.utils.LogUtils;
import de.greenrobot.event.EventBus;

/**
 * 建设银行支付中间页
 */
@NBSInstrumented
public class CCBPayActivity extends BasePayActivity {
    private WebView webView;
    private String pageUrl;
    private String projectOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.paylib_wap_pay;
    }

    @Override
    protected void initViews() {
        // The WebView is made here, not taken from the layout, and is set as the whole content
        // view, replacing what getLayoutId supplies.
        createContentView();
    }

    @Override
    protected void initData() {
        setTitleText("中国建设银行");
        pageUrl = getIntent().getStringExtra("url");
        projectOrder = getIntent().getStringExtra("projectOrder");
        // With no URL the view stays blank, but back still posts the order event.
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    private void createContentView() {
        webView = new WebView(this);
        setContentView(webView);
        // The client is installed through NBSWebLoadInstrument so page loads are monitored. That
        // client decides every navigation below.
        NBSWebLoadInstrument.setWebViewClient(webView, new CCBPayWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the page closes only through finish, and the event is posted
        // first even if no page loaded.
        ProjectOrderEvent event = new ProjectOrderEvent();
        event.value = projectOrder;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * 拦截手机银行返回的url跳到手机银行客户端
     */
    @NBSInstrumented
    private class CCBPayWebViewClient extends NBSWebViewClient {
        // 让WebView响应链接
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.info(CCBPayActivity.class.getSimpleName(), url);
            // Only URLs with this prefix leave the WebView. They open through an ACTION_VIEW
            // intent only if the named package has a launch intent, and then this page finishes.
            if (url.startsWith("mbspay")) {
                LogUtils.info(CCBPayActivity.class.getSimpleName(), "step 1");
                if (getPackageManager().getLaunchIntentForPackage("com.chinamworld.main") != null) {
                    LogUtils.info(CCBPayActivity.class.getSimpleName(), "step 2");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    finish();
                } else {
                    // Without that app the link is only logged and nothing loads, so the current
                    // page stays in place.
                    LogUtils.info(CCBPayActivity.class.getSimpleName(), "step 3");
                }
            } else {
                LogUtils.info(CCBPayActivity.class.getSimpleName(), "step 4");
                // All other URLs load in this same WebView.
                webView.loadUrl(url);
            }
            // Returning true in every branch tells the WebView this method handled the URL itself.
            return true;
        }
    }
}
