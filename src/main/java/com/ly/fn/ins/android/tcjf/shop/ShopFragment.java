/*
 * Fragment hosting a bridge-enabled WebView that shows a mall page. initViews hides the title
 * bar's status bar, background and left image, and creates the JS caller and interface manager. It
 * also routes downloads to an external browser, then calls setupStatusBar, which reads the mall
 * URL from the saved page config and loads it. The WebappHost methods expose the web view, title
 * view, activity and JsCaller to the bridge code.
 */
package com.ly.fn.ins.android.tcjf.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.me.model.MeConfig;
import com.ly.fn.ins.android.utils.AppUtils;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.webview.BridgeWebView;
import com.ly.fn.ins.android.webview.JsInterfaceManager;
import com.ly.fn.ins.android.webview.bridge2.JsCaller;
import com.ly.fn.ins.android.webview.bridge2.WebappHost;
import com.ly.fn.ins.android.webview.bridge2.WxPayHandler;
import com.norvovo.jfapplib.helper.FragmentHelper;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.qualerel.lib.core.encode.json.JsonParser;

public class ShopFragment extends JFBaseFragment implements WebappHost {
    @BindView(R.id.shop_title_layout) AppTitleView appTitleView;
    @BindView(R.id.shop_webview) BridgeWebView bridgeWebView;

    FragmentHelper helper;
    JsInterfaceManager interfaceManager;
    JsCaller jsCaller;

    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;

    private String mallUrl;

    @Override protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override protected void initArguments(Bundle arguments) {
    }

    public void setupStatusBar() {
        // Does nothing while the fragment is not added to an activity.
        if(!isAdded()) return;
        // The config is stored as a JSON string in preferences. A missing config, one that parses
        // to null, or an empty mall_url keeps the previous mallUrl.
        String configJson = AppPreferences.getInstance().getString("SP_PAGE_CONFIG");
        MeConfig config = JsonParser.getInstance().fromJson(configJson, MeConfig.class);
        if(config != null){
            if(!TextUtils.isEmpty(config.mall_url)){
                mallUrl = config.mall_url;
            }
        }
        // applyScheme runs even when mallUrl was never set, and its result is what gets loaded.
        mallUrl = AppUtils.applyScheme(mallUrl);
        bridgeWebView.loadUrl(mallUrl);
        bridgeWebView.showLoading();
    }

    @Override protected void initViews(View contentView, Bundle savedInSatnceState) {
        initViews(contentView);
    }

    private void initViews(View contentView) {
        helper = new FragmentHelper(this);

        appTitleView.setStatusBarVisible(false);
        appTitleView.setBackGroundAlpha(0);
        appTitleView.setTitleBackGroundAlpha(0);
        appTitleView.getLeftView().getImageView().setVisibility(View.GONE);

        // Both take this fragment as their WebappHost, so they reach the web view and title view
        // through the getters below.
        jsCaller = new JsCaller(this);
        interfaceManager = JsInterfaceManager.create(this);

        bridgeWebView.setWebChromeClient(webChromeClient);
        bridgeWebView.setWebViewClient(webViewClient);

        bridgeWebView.setDownloadListener(new DownloadListener() {
            // Any download the page starts is passed to the system as a browsable view intent
            // instead of being handled here.
            @Override public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                openInBrowser(url);
            }
        });

        setupStatusBar();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The web view is destroyed along with the view hierarchy and the field is cleared, so
        // getWebView returns null after this.
        bridgeWebView.destroy();
        bridgeWebView = null;
    }

    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        try {
            // When no app can handle the URL, startActivity throws ActivityNotFoundException,
            // which is ignored, so the download is dropped.
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** WebappHost **/
    @Override public WebView getWebView() {
        return bridgeWebView;
    }

    @Override public JsCaller getWebviewCallBackHandler() {
        return jsCaller;
    }

    @Override public JFBasicActivity getWebappActivity() {
        // The cast assumes the hosting activity is a JFBasicActivity; any other activity throws a
        // ClassCastException.
        return (JFBasicActivity) getActivity();
    }

    @Override public AppTitleView getWebViewTitleLayout() {
        return appTitleView;
    }

    @Override public WxPayHandler getWxPayTools() {
        // No WxPayHandler is provided by this host.
        return null;
    }
}
