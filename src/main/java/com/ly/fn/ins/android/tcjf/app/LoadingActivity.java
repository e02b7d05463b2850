/*
 * Runs the startup screen that decides when to open the home page. setupViews goes straight home
 * when PushTokenManager.checkClickedResult returns true; otherwise it requests six permissions.
 * The coarse location result starts the version check, and the SEND_SMS result loads device info.
 * The version check and the return from the APK installer both end in goHome, or in exiting the
 * app when SP_INSTALL_MUST is set. goHome loads page config, starts HomeMainActivity and finishes
 * this screen, while the lifecycle overrides report timing and state to the instrumentation
 * library around each super call.
 */
package com.ly.fn.ins.android.tcjf.app;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.session.PageConfigLoader;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.utils.upgrade.UpgradeUtils;
import com.ly.fn.ins.android.utils.upgrade.VersionCheckPrefs;
import com.ly.fn.ins.android.xgpush.PushTokenManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.constant.RequestCodes;
import com.norvovo.jfapplib.permission.PermissionHelper;
import com.norvovo.jfapplib.permission.PermissionResult;
import com.norvovo.jfapplib.device.DeviceInfoCache;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;

import java.io.File;

import io.reactivex.functions.Consumer;

@NBSInstrumented
public class LoadingActivity extends JFBasicActivity {
    @Override
    protected int setContentView() {
        return R.layout.activity_page_loading;
    }

    @Override
    protected void onInitParams(Bundle params) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // When the push manager says to skip, home opens at once. finish() before goHome() still
        // lets start use this activity, because finishing is deferred until the current callback
        // returns.
        if (PushTokenManager.checkClickedResult(this)) {
            finish();
            goHome();
            return;
        }
        // 跳过时不走权限流程，否则首页会被再次打开
        requestPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the same push check when this activity gets a new intent while alive; if the check
        // returns false, the permission or upgrade flow already under way continues unchanged.
        if (PushTokenManager.checkClickedResult(this)) {
            finish();
            goHome();
            return;
        }
    }

    private void requestPermissions() {
        new PermissionHelper(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<PermissionResult>() {
            @Override
            public void accept(PermissionResult permissionResult) throws Exception {
                // Each PermissionResult delivered to the consumer is matched only by permission
                // name. Only two of the six requested permissions trigger any work, and whether a
                // permission was granted is not checked here.
                if (permissionResult.permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // The version check, and so the move to the home page, starts only when the
                    // coarse location result arrives.
                    checkUpgrade();
                }
                if (permissionResult.permission.equals(Manifest.permission.SEND_SMS)) {
                    DeviceInfoCache.loadDeviceInfo();
                }
            }
        });
    }

    private void checkUpgrade() {
        // When no check is due, the home page opens at once with no upgrade prompt.
        if (!VersionCheckPrefs.shouldCheckVersion()) {
            goHome();
            return;
        }
        // Each of the four callbacks calls goHome, so start, skip, failure and error of the check
        // all leave this screen the same way.
        UpgradeUtils.checkUpgrade(true, this, new UpgradeUtils.UpgradeCallback() {
            @Override
            public void onUpgradeStart() {
                goHome();
            }

            @Override
            public void onUpgradeSkipped() {
                goHome();
            }

            @Override
            public void onUpgradeFailed() {
                goHome();
            }

            @Override
            public void onUpgradeError() {
                goHome();
            }
        });
    }

    private void goHome() {
        // Page config is loaded with a null argument before HomeMainActivity opens. finish() then
        // removes this screen, so back from home does not return here.
        PageConfigLoader.loadPageConfig(null);
        HomeMainActivity.start(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached on return from the APK install screen. The downloaded file, whose path is saved
        // under SP_APK_FILE_PATH, is deleted if it still exists, whatever resultCode is.
        if (requestCode == RequestCodes.REQUEST_INSTALL_APK) {
            String downloadedFilePath = AppPreferences.getInstance().getString("SP_APK_FILE_PATH");
            boolean should_install = AppPreferences.getInstance().getBoolean("SP_INSTALL_MUST", false);
            if (!TextUtils.isEmpty(downloadedFilePath)) {
                File file = new File(downloadedFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // SP_INSTALL_MUST defaults to false when unset: true exits the app, false continues to
            // the home page.
            if (should_install) {
                AppMain.exitApp();
            } else {
                goHome();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's create work falls inside the
        // measured span; the end call comes after it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported by key code and class name before normal key handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart and resume overrides put begin and end calls around super, so the time spent
        // in the base class is recorded.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The monitor is told about start before super.onStart and about stop before super.onStop,
        // so it keeps track of which activity is in the foreground.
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
