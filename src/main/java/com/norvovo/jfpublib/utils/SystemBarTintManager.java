/*
 * Lays a colour strip the height of the status bar across the top of the activity's decor view, so
 * the area under a translucent status bar can be coloured. setStatusBarTintEnabled(true) must come
 * before any colour is set, because setStatusBarTintColor does nothing while the strip is disabled
 * or not yet created. The strip is created once; after that it is only shown or hidden.
 */
package com.norvovo.jfpublib.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏着色：在窗口顶部（状态栏下方）放一块与状态栏等高的色块
 */
public class SystemBarTintManager {
    private final Activity activity;
    private View statusBarTintView;
    private boolean statusBarTintEnabled;
    private boolean navigationBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        // The strip is created on the first enable only, so repeated enables reuse the same view
        // and never add a second strip.
        if (enabled && statusBarTintView == null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            statusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
            params.gravity = Gravity.TOP;
            statusBarTintView.setLayoutParams(params);
            decorView.addView(statusBarTintView);
        }
        // Disabling before any enable leaves no view to hide, hence the null check.
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only remembered; no navigation bar tint is drawn.
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintEnabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        setStatusBarTintColor(ContextCompat.getColor(activity, colorRes));
    }

    public void setStatusBarTintColor(int color) {
        if (statusBarTintEnabled && statusBarTintView != null) {
            statusBarTintView.setBackgroundColor(color);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension. getIdentifier returns 0 when the resource
     * is not found, and the strip then gets height 0.
     */
    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
