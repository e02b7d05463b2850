/*
 * Receives WeChat payment callbacks: the SDK parses the launching or new intent and calls onResp.
 * onResp posts a PayResult and an OrderInfo with matching status over EventBus, then finishes.
 * Status 0 marks success and is posted 500 ms later through the handler. Status 2 marks a cancel
 * (response code -2). Status 3 marks any other code and carries the response's errCode and errStr.
 */
package com.ly.fn.ins.android.wxapi;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.ly.fn.ins.android.webview.entity.pay.PayResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.qualerel.pay.entity2.OrderInfo;

@NBSInstrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	//IWXAPI是第三方app和微信通信的openapi接口
	private IWXAPI wxApi;
	/**
	 * Created along with the activity, so the delayed success events are posted on the thread the
	 * activity was built on.
	 */
	private Handler handler = new Handler();

	@Override protected void onCreate(Bundle arg0) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(arg0);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		wxApi.handleIntent(getIntent(), this);

		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() current when the instance is reused; the SDK then passes the
		// new response to onResp.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {

		// A null response or one that is not a payment posts nothing, but it still closes the
		// activity.
		if (baseResp != null && baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (baseResp.errCode) {
				case 0:
					// The activity finishes at once, while the queued runnable still posts both
					// success events 500 ms later.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// 支付成功
							EventBus.getDefault().post(new PayResult(0, "wx"));
							EventBus.getDefault().post(new OrderInfo(0, "wx"));
						}
					}, 500);
					break;
				case -2:
					// 取消支付
					EventBus.getDefault().post(new PayResult(2, "wx"));
					EventBus.getDefault().post(new OrderInfo(2, "wx"));
					break;
				default:
					// 支付失败
					EventBus.getDefault().post(new PayResult(3, "wx", "" + baseResp.errCode, baseResp.errStr));
					EventBus.getDefault().post(new OrderInfo(3, "wx", "" + baseResp.errCode, baseResp.errStr));
					break;
			}
			// Receives the raw code as text, for example "-2" for a cancel.
			reportResult(String.valueOf(baseResp.errCode));
		}
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void reportResult(String errCode) {
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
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
