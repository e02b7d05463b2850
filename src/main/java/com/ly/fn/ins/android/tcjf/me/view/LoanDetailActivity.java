/*
 * Shows the app version screen. On setup it leaves fullscreen, prints the version name and runs an
 * upgrade check whose result fills the update description. Taps on four rows reach onClick through
 * LoanDetailActivity_ViewBinding. The check-update row starts a second upgrade check that either
 * shows a toast or opens the upgrade dialog. The other three rows open a target taken from a
 * MeConfig parsed from stored preferences. Several lifecycle overrides call NBS hooks around their
 * superclass call.
 */
package com.ly.fn.ins.android.tcjf.me.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.PdfBrowseActivity;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.upgrade.UpgradeInfo;
import com.ly.fn.ins.android.tcjf.me.model.MeConfig;
import com.ly.fn.ins.android.utils.upgrade.UpgradeUtils;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.lib.core.encode.json.JsonParser;

@NBSInstrumented
public class LoanDetailActivity extends JFBasicActivity {
    /**
     * LoanDetailActivity_ViewBinding fills these fields. It assigns them directly, which is why
     * they are package-private, and sets them back to null in unbind.
     */
    @BindView(R.id.loan_detail_title_layout)
    AppTitleView titleLayout;
    @BindView(R.id.loan_detail_version_tv)
    TextView loanDetailVersionTv;
    @BindView(R.id.loan_detail_check_update_layout)
    View checkUpdateLayout;
    @BindView(R.id.loan_detail_check_update_des_tv)
    TextView checkUpdateDesTv;
    @BindView(R.id.loan_detail_score_layout)
    View scoreLayout;
    @BindView(R.id.loan_detail_service_layout)
    View serviceLayout;
    @BindView(R.id.loan_detail_private_layout)
    View privateLayout;
    boolean checkedOnce = true;
    boolean loadedOnce = true;

    @Override
    protected int setContentView() {
        return R.layout.activity_loan_detail_layout;
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    /**
     * Launches this screen with an explicit intent and no extras, so callers need only a Context.
     */
    public static void start(Context context) {
        Intent in = new Intent();
        in.setClass(context, LoanDetailActivity.class);
        context.startActivity(in);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        //退出全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Forcing not-fullscreen, together with inset decor, makes the window keep the status bar
        // even if an inherited flag or the theme asked for fullscreen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        //设置标题和版本号
        bindTitleAndVersion();
        //检查版本
        checkUpdate();
    }

    public void bindTitleAndVersion() {
        titleLayout.setLeftTextAndImage("", R.mipmap.icon_back, null);
        // The fixed label and a space go before the version name, so a name of x.y displays as 版本号
        // x.y.
        loanDetailVersionTv.setText("版本号 " + AppUtils.getVersionName());
    }

    private void checkUpdate() {
        // Passes true, while the click path passes false. This callback only updates the
        // description text and never opens a dialog.
        UpgradeUtils.checkUpgradeWithListener(true, new UpgradeUtils.UpgradeCheckListener() {
            @Override
            public void onCheckResult(UpgradeInfo upgradeInfo, boolean isLatestVersion) {
                // isLatestVersion picks the string: true shows loan_detail_version_info and false
                // shows loan_detail_version_need_update. upgradeInfo is not used here.
                String version = isLatestVersion ? AppUtils.getStringRes(R.string.loan_detail_version_info) : AppUtils.getStringRes(R.string.loan_detail_version_need_update);
                checkUpdateDesTv.setText(version);
            }
        });
    }

    @OnClick({R.id.loan_detail_check_update_layout, R.id.loan_detail_score_layout, R.id.loan_detail_service_layout,
            R.id.loan_detail_private_layout})
    public void onClick(View view) {
        // This enter call is paired with the exit at the end and with the exit before each early
        // return, so each way out of the method calls onClickEventExit exactly once.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The SP_PAGE_CONFIG string is re-read and parsed on each click, even for the check-update
        // row that never uses it. As a result, the most recently saved config is the one applied.
        String pageConfig = AppPreferences.getInstance().getString("SP_PAGE_CONFIG");
        MeConfig meConfig = JsonParser.getInstance().fromJson(pageConfig, MeConfig.class);

        switch (view.getId()) {
            case R.id.loan_detail_check_update_layout://检查更新
                // This check passes false, where setupViews passes true. A newer version leads to
                // the upgrade dialog; an up-to-date app gets a toast.
                UpgradeUtils.checkUpgradeWithListener(false, new UpgradeUtils.UpgradeCheckListener() {

                    @Override
                    public void onCheckResult(UpgradeInfo upgradeInfo, boolean isLatestVersion) {
                        if (isLatestVersion) {
                            PopupHelper.showToast(AppUtils.getStringRes(R.string.loan_detail_version_info));
                        } else {
                            UpgradeUtils.showUpgradeDialog(LoanDetailActivity.this, upgradeInfo, null);
                        }
                    }
                });
                break;
            case R.id.loan_detail_service_layout:
                // Without a parsed config there is no URL to open. The tap is dropped after the
                // instrumentation bracket is closed; the score and privacy rows below do the same.
                if (meConfig == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The service row opens contract_url in the in-app web view, and the score row
                // opens to_score_android the same way.
                JFWebviewActivity.launchJFWebviewActivity(this, meConfig.contract_url);
                break;
            case R.id.loan_detail_score_layout:
                if (meConfig == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                JFWebviewActivity.launchJFWebviewActivity(this, meConfig.to_score_android);
                break;
            case R.id.loan_detail_private_layout:
                if (meConfig == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Unlike the two web rows, the privacy row opens hidden_policy in
                // PdfBrowseActivity, titled with the login_type_phone_proxy_privacy string.
                PdfBrowseActivity.start(this, AppUtils.getStringRes(R.string.login_type_phone_proxy_privacy), meConfig.hidden_policy);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end hook follows it, so the superclass
        // creation falls between the two calls.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key code. The superclass still handles the key, and its result is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // onRestart and onResume both place a begin hook before super and an end hook after it.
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
        // onStart and onStop report to NBSApplicationStateMonitor before calling super; onStart
        // also calls an end hook afterwards.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
