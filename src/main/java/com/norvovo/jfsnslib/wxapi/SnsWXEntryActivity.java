/*
 * Receives WeChat SDK responses and turns them into toasts and LoginCallback calls. onCreate and
 * onNewIntent both pass the intent to the shared API handle, which then calls onResp. A successful
 * login is reported only when the returned state equals the one WeixinManager.login stored. The
 * remaining overrides report lifecycle and key events to the monitoring agent.
 */
package com.norvovo.jfsnslib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.misc.DialogUtils;
import com.norvovo.jfsnslib.b.LoginCallback;
import com.norvovo.jfsnslib.b.WeixinManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

@NBSInstrumented
public class SnsWXEntryActivity extends Activity implements IWXAPIEventHandler {

    //微信回调
    public static LoginCallback pendingCallback;

    //登录请求状态
    public static String pendingState;

    //回调活动
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end marker is set after handleIntent, so
        // intent handling falls inside the traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // registerApp must have run already, because getApi returns null before that.
        WeixinManager.getApi().handleIntent(getIntent(), this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest result when this activity instance is
        // reused.
        setIntent(intent);
        WeixinManager.getApi().handleIntent(intent, this);
    }
    
    /**
     * Requests that WeChat sends to the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        /*ErrCode说明：ERR_OK = 0(用户同意),ERR_AUTH_DENIED = -4（用户拒绝授权）,ERR_USER_CANCEL = -2（用户取消）
          ERR_SENT_FAILED=-3（发送失败）,ERR_COMM = -1（一般错误）,ERR_UNSUPPORT = -5（不支持错误）
          ERR_BAN = -6（签名错误）*/
        int type = baseResp.getType();//分享返回：2 登录返回：1
        // Only the cancel, denied, success and signature-failure codes are handled. Any other
        // code, such as a send failure, produces no toast and no callback.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // For response types other than 1 and 2, the toast text stays empty.
                String tipTypeCancel = "";
                if (type == 1) {
                    tipTypeCancel = "微信登录取消";
                    //三方登录回调
                    LoginCallback cancelCallback = pendingCallback;
                    if (cancelCallback != null) {
                        cancelCallback.onCancel();
                    }
                } else if (type == 2) {
                    tipTypeCancel = "微信分享取消";
                }
                DialogUtils.showToast(tipTypeCancel);
                break;
            // A denial always shows the toast, but it reaches the callback only for login
            // responses.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (type == 1) {
                    LoginCallback deniedCallback = pendingCallback;
                    if (deniedCallback != null) {
                        deniedCallback.onDenied();
                    }
                }
                DialogUtils.showToast("微信授权取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (type == 1) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    String expectedState = pendingState;
                    // If the state is missing or different, handling ends silently, with no
                    // callback and no toast, so a stale or unknown response is dropped.
                    if (expectedState == null || !expectedState.equals(authResp.state)) {
                        break;
                    }
                    // pendingState is cleared before the callback, so a second response with the
                    // same state no longer matches. pendingCallback stays set.
                    pendingState = null;
                    String code = authResp.code;
                    LoginCallback successCallback = pendingCallback;
                    if (successCallback != null) {
                        successCallback.onSuccess(code);
                    }
                    DialogUtils.showToast("微信授权成功");

                } else if (type == 2) {
                    //分享成功
                    DialogUtils.showToast("微信分享成功");
                }
                break;
            case BaseResp.ErrCode.ERR_BAN:
                DialogUtils.showToast("微信签名AppKey验证失败");
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        // Each begin event is sent before the superclass call and each end event after it, so the
        // two bracket that call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        // A stop is reported before the superclass call, with no end marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded first, then handled by the default Activity behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


}
