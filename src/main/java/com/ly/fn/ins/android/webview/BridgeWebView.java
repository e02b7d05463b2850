/*
 * A WebView that overlays a centered GIF loading indicator and applies a fixed set of browser
 * settings at construction. Both constructors run the same setup. It adds the loading overlay as a
 * child view, appends the app type and version to the user agent, and turns on JavaScript, DOM
 * storage, zoom, geolocation and cookies. It also disables the HTTP cache. showLoading and
 * hideLoading only toggle the indicator's visibility; the web clients call hideLoading when a page
 * finishes or navigation is intercepted.
 */
package com.ly.fn.ins.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ly.fn.ins.android.R;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.device.DeviceInfoCache;
import com.norvovo.jfapplib.misc.ViewUtils;

import pl.droidsonroids.gif.GifImageView;

public class BridgeWebView extends WebView {

    private GifImageView loadingView;
    /**
     * Name of the app-private directory passed to setGeolocationDatabasePath.
     */
    private String databaseDirName = "ccjqdatabase";

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView();
    }

    private void setupWebView() {
        LinearLayout loadingLayout = new LinearLayout(getContext());
        // The wrapper fills the WebView and centers its single child, so the GIF appears in the
        // middle of the page area.
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingLayout.setGravity(Gravity.CENTER);

        loadingView = new GifImageView(getContext());
        loadingView.setBackgroundResource(R.drawable.common_loading);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DeviceInfo.dpToPx(18.0F);
        loadingView.setLayoutParams(lp);
        loadingLayout.addView(loadingView);
        addView(loadingLayout);

        //浏览器配置
        WebSettings settings = getSettings();
        String agent = settings.getUserAgentString();
        // The result is the default agent plus "/<appType>/<versionName>", which lets the pages
        // served here detect the app.
        settings.setUserAgentString(agent + "/" + DeviceInfoCache.appType + "/" + AppUtils.getVersionName());
        // Every load goes to the network and skips the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        settings.setDisplayZoomControls(false);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // Geolocation data is kept in a private directory created by getDir, if it does not
        // already exist.
        settings.setGeolocationDatabasePath(AppMain.getInstance().getDir(databaseDirName, Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);

        // Delegates the mixed-content setting to a helper, so pages mixing http resources into
        // https are handled in one place.
        ViewUtils.allowMixedContent(this);

        //适配webivew，避免图片太大，而不能完全显示
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        CookieManager.getInstance().setAcceptCookie(true);

    }

    public void hideLoading() {
        // Null checks keep these calls harmless if they run before setup has created the
        // indicator.
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(GONE);
    }

    public void showLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(VISIBLE);
    }
}
