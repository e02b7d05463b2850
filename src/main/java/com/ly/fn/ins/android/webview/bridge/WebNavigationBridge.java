/*
 * Handles navigation requests that page JavaScript sends through the WebView bridge. Each
 * navigation method parses its JSON text with WebUtils.fetchJson on an IO thread, then acts on the
 * main thread. URLs starting with "tcfclient" go through RouteRegistry, and all other URLs open a
 * new JFWebviewActivity. The webappContext supplies the hosting activity that is used for
 * launching, finishing and writing to the "web_view_prefer" preferences. clear_cache is the
 * exception: it does not parse its argument and clears the cache on its own thread.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ly.fn.ins.android.PrefsHelper;
import com.ly.fn.ins.android.utils.urlroute.RouteRegistry;
import com.ly.fn.ins.android.webview.CallbackResult;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.bridge2.WebUtils;
import com.ly.fn.ins.android.webview.bridge2.WebappHost;
import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.event.EventResponse;
import com.ly.fn.ins.android.webview.entity.event.JumpRequest;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.qualerel.lib.core.encode.json.JsonParser;
import com.qualerel.utils.cache.CacheCleaner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WebNavigationBridge {
    private String emptyText = "";

    private WebappHost webappContext;
    private BridgeTypes.JsInterface callbackFactory;

    /**
     * The host and factory are only stored here; callbacks later read the activity from
     * webappContext at the moment they run.
     */
    public WebNavigationBridge(WebappHost context, BridgeTypes.JsInterface callbackFactory) {
        this.webappContext = context;
        this.callbackFactory = callbackFactory;
    }

    /**
     * 跳转页面
     */
    @JavascriptInterface
    public void open_newurl(final String text) {
        // The raw call content is captured before the async parse, so it can be saved alongside
        // the route key once routing succeeds.
        final H5CallRequest value = H5CallRequest.createH5CallContent(text);
        WebUtils.fetchJson(text, JumpRequest.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<H5CallEnvelope<JumpRequest>>() {
                    @Override
                    public void accept(H5CallEnvelope<JumpRequest> result) throws Exception {
                        // A null envelope, a missing param or an empty jumpUrl does nothing at
                        // all, and nothing is reported back to the page.
                        if (result != null && result.param != null && !TextUtils.isEmpty(result.param.jumpUrl)) {
                            // The prefix picks the target: a matching URL is routed inside the
                            // app, and anything else is loaded in a fresh web view screen.
                            if (result.param.jumpUrl.startsWith("tcfclient")) {
                              RouteRegistry.newRoute(result.param.jumpUrl).route(AppMain.getInstance());

                                // 记录路由信息
                                String cacheKey = WebUtils.stripQuery(result.param.jumpUrl);
                                // Only the in-app route branch records anything; the key comes
                                // from WebUtils.stripQuery of the jump URL and the value is the
                                // serialized request captured above.
                                PrefsHelper.putString(webappContext.getWebappActivity(), "web_view_prefer", cacheKey, JsonParser.getInstance().toJson(value));
                            } else {
                                JFWebviewActivity.launchJFWebviewActivity(webappContext.getWebappActivity(), result.param.jumpUrl);
                            }
                        }
                    }
                });
    }

    /**
     * 跳转新的界面并关闭当前界面
     */
    @JavascriptInterface
    public void open_with_close(String text) {
        // Follows the same parse-and-route path as open_newurl but records nothing in preferences.
        WebUtils.fetchJson(text, JumpRequest.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<H5CallEnvelope<JumpRequest>>() {
                    @Override
                    public void accept(H5CallEnvelope<JumpRequest> result) throws Exception {
                        if (result != null && result.param != null && !TextUtils.isEmpty(result.param.jumpUrl)) {
                            if (result.param.jumpUrl.startsWith("tcfclient")) {
                                RouteRegistry.newRoute(result.param.jumpUrl).route(AppMain.getInstance());
                            } else {
                                JFWebviewActivity.launchJFWebviewActivity(webappContext.getWebappActivity(), result.param.jumpUrl);
                            }
                            // The current screen finishes only after a target was launched, so an
                            // invalid payload leaves the page open.
                            webappContext.getWebappActivity().finish();
                        }
                    }
                });
    }

    /**
     * 回传数据并关闭当前界面
     */
    @JavascriptInterface
    public void data_callback(final String text) {
        // Captured from the raw text so the saved result carries the original call alongside the
        // page's result.
        final H5CallRequest request = H5CallRequest.createH5CallContent(text);
        WebUtils.fetchJson(text, EventResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<H5CallEnvelope<EventResponse>>() {
                    @Override
                    public void accept(H5CallEnvelope<EventResponse> result) throws Exception {

                        // The result is stored under the fixed key "web_view_data_call_back", and
                        // the activity finishes only when param is present.
                        if (result.param != null) {
                            CallbackResult callbackResult = new CallbackResult();
                            callbackResult.result = result.param.result;
                            callbackResult.dataCallbackContent = request;
                            PrefsHelper.putString(webappContext.getWebappActivity(), "web_view_prefer", "web_view_data_call_back", JsonParser.getInstance().toJson(callbackResult));
                            webappContext.getWebappActivity().finish();
                        }
                    }
                });
    }

    /**
     * 清除缓存
     */
    @JavascriptInterface
    public void clear_cache(String text) {
        // CacheCleaner.clear runs off the calling thread; its exceptions are logged, and a failure
        // to start the thread is silently swallowed by the outer catch.
        try {
            new Thread() {
                @Override
                public void run() {
                    try {
                        CacheCleaner.clear(AppMain.instance);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
            }.start();
        } catch (Exception e) {
        }
    }
}
