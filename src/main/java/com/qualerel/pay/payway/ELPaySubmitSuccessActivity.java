/*
 * Shows a fixed "submitted" confirmation page whose button and back key both route the user to the
 * order center list. The route is a fixed client URL opened from hostActivity with query flags.
 * The NBS overrides only add monitoring hooks around the lifecycle, key and click calls.
 */
package com.qualerel.pay.payway;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.ly.fn.ins.android.utils.urlroute.RouteRegistry;

/**
 * 支付提交成功页
 */
@NBSInstrumented
public class ELPaySubmitSuccessActivity extends BasePayActivity {

    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.paylib_el_pay_subit_sucess_activity;
    }

    @Override
    protected void initViews() {
        // The button comes from the activity's layout. initViews must run first so that initData
        // can attach the listener to it.
        submitButton = (Button) findViewById(R.id.btn_order);
    }

    @Override
    protected void initData() {
        setTitleText("提交成功");

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                createContentView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes this page, and then the order center
        // is opened.
        super.onBackPressed();
        createContentView();
    }

    // 打开订单中心
    private void createContentView() {
        // Builds no view. It only opens the order center route with refresh=1 and backToMine=1
        // through hostActivity.
        RouteRegistry.newRoute("tctclient://orderCenter/all?refresh=1&backToMine=1").route(hostActivity);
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
}
