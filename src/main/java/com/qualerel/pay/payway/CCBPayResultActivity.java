/*
 * Receives the bank client's return and reads the result it passes in the "CCBPARAM" extra. On
 * success it shows a toast, opens the pay success screen and posts an OrderInfo success event
 * (type 0, tagged "ccbclientpay"). It has no layout and finishes right after handling, whatever
 * the result. The NBS overrides only wrap lifecycle calls with monitoring hooks.
 */
package com.qualerel.pay.payway;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.ly.fn.ins.android.utils.urlroute.core.RouteUrl;
import com.qualerel.utils.LogUtils;
import com.qualerel.utils.ui.ToastUtils;
import de.greenrobot.event.EventBus;

/**
 * 建设银行支付结果跳转中间页
 */
@NBSInstrumented
public class CCBPayResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Handled in onCreate, so each launch is processed once and the activity finishes before
        // showing anything.
        handleResult();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void handleResult() {
        String param = this.getIntent().getStringExtra("CCBPARAM");
        LogUtils.info(getClass().getSimpleName(), param);
        // A missing extra, or any SUCCESS value other than "Y", falls through to finish with no
        // event, toast or success screen.
        if (param != null) {
            // The extra is a bare query string, so "?" is prepended for parsing. For example,
            // "SUCCESS=Y&ORDERID=1" becomes "?SUCCESS=Y&ORDERID=1" and SUCCESS reads "Y".
            // "Y".equals also copes with a missing key.
            if ("Y".equals(RouteUrl.parse("?" + param).getParams().get("SUCCESS"))) {
                ToastUtils.show("支付成功", this);
                PaySuccessData paySuccessData = new PaySuccessData();
                paySuccessData.payType = "ccbclientpay";
                // Only the pay type is set; no amount or payment request is passed.
                PaySuccessLauncher.launch(paySuccessData, null);
                EventBus.getDefault().post(new OrderInfo(0, "ccbclientpay"));
            }
        }
        finish();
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
