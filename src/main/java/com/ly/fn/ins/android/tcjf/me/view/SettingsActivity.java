/*
 * Settings screen that shows the notification switch state and the app cache size, and offers a
 * logout row only while a user is logged in. setupViews fills the login row and the cache size
 * once. onResume re-reads the notification state each time the screen returns, so a change made in
 * the system notification settings shows up on return. ButterKnife routes clicks on the four rows
 * to onClick. Clearing the cache is split into a permission request in onClick and clearCache,
 * which the permission helper calls under request code defaultValue and which then re-reads the
 * size. The NBS calls bracket lifecycle, key and click methods for performance monitoring.
 */
package com.ly.fn.ins.android.tcjf.me.view;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.track.TrackEvent;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.utils.cache.CacheUtils;
import com.ly.fn.ins.android.views.AppTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.NotificationHelper;
import com.norvovo.jfapplib.permission.OnPermissionGranted;
import com.norvovo.jfapplib.permission.PermissionHelper;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.utils.cache.CacheCleaner;

@NBSInstrumented
public class SettingsActivity extends JFBasicActivity {

    @BindView(R.id.settings_title_layout)
    AppTitleView titleLayout;
    @BindView(R.id.setttings_notification_layout)
    View notificationLayout;
    @BindView(R.id.setttings_notification_switch_iv)
    ImageView notificationSwitchIv;
    @BindView(R.id.setttings_loan_layout)
    View loanDetailLayut;
    @BindView(R.id.setttings_clear_cache_layout)
    View clearCacheLayout;
    @BindView(R.id.setttings_cache_title_tv)
    TextView cacheTitleTv;
    @BindView(R.id.setttings_cache_size_tv)
    TextView cacheSizeTv;
    @BindView(R.id.setttings_unlogin_layout)
    View settingsUnloginLayout;

    /**
     * Set on every onResume and used to choose the switch icon.
     */
    boolean notificationEnabled = false;
    /**
     * Last size read by updateCacheSize. onClick uses it to skip the permission request when
     * nothing is cached, so it is refreshed after each clear.
     */
    private long cacheSize;

    /**
     * Request code that ties the requestPermissions call to clearCache. It is a constant variable,
     * so it can be used in the annotation.
     */
    private final int defaultValue = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_settings_layout;
    }

    @Override
    protected void onInitParams(Bundle extras) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Leave fullscreen mode so the status bar is shown
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Forces a non-fullscreen layout with insets for window decorations, so content sits below
        // the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Both updates run after the views are bound, because they write to bound fields.
        updateLoginLayout();
        updateCacheSize();
        // Records a page view under the "set_up" page name.
        TrackHelper.trackPage(this, "set_up");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Read on every resume rather than in setupViews, because the user may change it in system
        // settings and come back.
        notificationEnabled = NotificationHelper.isNotificationEnabled();
        notificationSwitchIv.setImageResource(notificationEnabled ? R.drawable.icon_settings_switch_on : R.drawable.icon_settings_switch_off);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @OnClick({R.id.setttings_notification_layout, R.id.setttings_loan_layout, R.id.setttings_clear_cache_layout, R.id.setttings_unlogin_layout})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The cases match the four ids bound in the binding class.
        switch (view.getId()) {
            case R.id.setttings_notification_layout:
                // Opens the system notification settings; the icon updates in onResume when the
                // user returns.
                NotificationHelper.openNotificationSettings();
                break;
            case R.id.setttings_loan_layout:
                LoanDetailActivity.start(this);
                break;
            case R.id.setttings_clear_cache_layout: {
                // Nothing to clear
                if (cacheSize <= 0) {
                    // The early return skips the exit call at the end of the method, so it has to
                    // be made here.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // This only asks for storage write permission; clearCache clears once it is granted.
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, defaultValue);
                break;
            }
            case R.id.setttings_unlogin_layout:
                // The tracking event is recorded when the dialog opens, before the user confirms
                // or cancels.
                TrackHelper.runAction(this, TrackEvent.set_up_open);
                PopupHelper.showMessageWithCancel(AppUtils.getStringRes(R.string.login_type_phone_exit_content), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Log out and close the screen once confirmed
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            UserSessionManager.logout();
                            finish();
                        }
                    }
                });
                break;
        }
        // Reached by every path except the empty-cache return, which closes the click on its own.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The storage permission is granted: clears the cache as the web bridge's clear_cache does.
     */
    @OnPermissionGranted(requestCode = defaultValue)
    public void clearCache() {
        // The cleared cache is re-measured at once, so cacheSize drops and a later tap with
        // nothing cached returns early.
        CacheCleaner.clear(this);
        updateCacheSize();
    }

    public void updateLoginLayout() {
        // Sets the title bar's left side to a back icon with empty text each time it is called.
        titleLayout.setLeftTextAndImage("", R.mipmap.icon_back, null);

        // The logout row is shown only while a session is logged in.
        if (UserSessionManager.isLoggedIn()) {
            settingsUnloginLayout.setVisibility(View.VISIBLE);
        } else {
            settingsUnloginLayout.setVisibility(View.GONE);
        }
    }

    public void updateCacheSize() {
        cacheSize = CacheUtils.getCacheSize();
        // A non-zero size uses the module text color. A size of 0 switches both labels to the
        // child color, and the size label shows the formatted zero.
        if (cacheSize > 0) {
            cacheTitleTv.setTextColor(this.getResources().getColor(R.color.common_text_color_module));
            cacheSizeTv.setTextColor(this.getResources().getColor(R.color.common_text_color_module));
        } else {
            cacheTitleTv.setTextColor(this.getResources().getColor(R.color.common_text_color_module_child));
            cacheSizeTv.setTextColor(this.getResources().getColor(R.color.common_text_color_module_child));
        }
        cacheSizeTv.setText(CacheUtils.formatSize(cacheSize));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base-class creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Only observes the key; the result of the superclass handling is returned unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The monitor is told before super.onStart, matching the way onStop reports before
        // super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
