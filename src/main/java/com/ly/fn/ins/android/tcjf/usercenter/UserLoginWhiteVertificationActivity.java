/*
 * Screen where the user enters a six-digit verification code sent to the phone number it was
 * launched with, before going on to set a password. Setup starts a 60-step countdown on a
 * java.util.Timer whose ticks hop to the UI thread; when it ends the resend button appears, and
 * halfway through a link offers a voice code instead. Resend taps restart the countdown and
 * request a new SMS or voice code, and each successful request replaces mLoginVToken. Completing
 * six digits submits the code with that token; success opens the set-password screen, whose
 * forget-password result is passed back to this screen's caller.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ApiRequestConfig;
import com.ly.fn.ins.android.tcjf.app.net.api.login.LoginResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ResetPasswordData;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ResetPasswordResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.login.SendVerifyCodeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.VCodeSubmitRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.VerifyCodeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.WechatLoginResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.ly.fn.ins.android.utils.keyboard.KeyboardUtils;
import com.ly.fn.ins.android.views.AppTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfpublib.widge.IdentifyingCodeView;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Instrumentation annotation; the lifecycle overrides below report to the same monitoring agent
 * around their super calls.
 */
@NBSInstrumented
public class UserLoginWhiteVertificationActivity extends JFBasicActivity implements View.OnClickListener {

    @BindView(R.id.login_white_vertification_appTitle)
    AppTitleView mAppTitle;//标题view

    @BindView(R.id.login_white_vertification_phone)
    TextView mVertificationPhone;//手机号

    @BindView(R.id.login_white_vertification_time)
    TextView mCountDown;//验证码重发倒计时

    @BindView(R.id.login_white_vertification_regain)
    TextView mRegin;//重发Textview

    @BindView(R.id.login_white_vertification_not_receive)
    TextView mNotReceive;//收不到验证码

    @BindView(R.id.login_white_identify_code_editview)
    IdentifyingCodeView mIdentifyCodeView;//验证码输入框

    private String mPhoneNum;//手机号
    private String mThirdAuthToken;//第三方授权Token

    /**
     * Sent with every code submission; taken from the launch extras and replaced by each
     * successful resend request, and submitCode refuses to run while it is empty.
     */
    private String mLoginVToken;//登录验证Token

    /**
     * Also picks which hint template updateSendHint formats; startCountDown sets it on every
     * restart.
     */
    private boolean mUseSmsCode = true;//当前获取的验证码为短信验证码
    /**
     * False for the setup call, so the first countdown sends no request; once a tap sets it,
     * nothing resets it, so every later restart requests a code.
     */
    private boolean mResendRequested = false;//用户点击了重新发送，需重新请求验证码
    /**
     * Timer, task and remaining count are replaced together by startCountDown and cleared by
     * stopCountDown; the identity of mCountDownTask tells queued ticks which countdown they belong
     * to.
     */
    private Timer mTimer;
    private TimerTask mCountDownTask;
    /**
     * Starts at 60 and is decremented once per tick on the UI thread.
     */
    private int mRemainingSeconds;

    /**
     * 跳转到登录白名单资质验证界面
     */
    public static void launch(JFBasicActivity fromActivity, String phone, String loginVToken) {
        // Uses request code 0; the extra keys must match those read in onInitParams.
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNum",phone);
        bundle.putString("loginVToken",loginVToken);
        i.setClass(fromActivity, UserLoginWhiteVertificationActivity.class);
        i.putExtras(bundle);
        fromActivity.startActivityForResult(i, 0);
    }

    @Override
    protected void onInitParams(Bundle extra) {
        // Bundle.getString yields null for a missing key, and a null or empty phone makes
        // startCountDown return without starting anything.
        mPhoneNum = extra.getString("phoneNum");//手机号
        mThirdAuthToken = extra.getString("thirdAuthToken");//第三方授权Token
        mLoginVToken = extra.getString("loginVToken");//登录Token
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_login_white_vertification;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Views are prepared first because startCountDown touches mRegin, mNotReceive and
        // mCountDown; true selects SMS mode, and with mResendRequested still false no code is
        // requested here.
        initViews();
        startCountDown(true);
    }

    private void initViews() {
        mAppTitle.getLine().setVisibility(View.GONE);
        // Shows the SMS-mode hint right away; ticks refresh it afterwards.
        updateSendHint();
        mIdentifyCodeView.setInputListener(new IdentifyingCodeView.InputListener() {
            @Override
            public void onInputChanged(String code, String tag) {
            }

            @Override
            public void onInputComplete(String code, String tag) {
                // Only a complete six-character code is submitted; shorter input does nothing.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    submitCode(code);
                }
            }
        });
        mNotReceive.setOnClickListener(this);
        mRegin.setOnClickListener(this);
    }

    private void updateSendHint() {
        // mUseSmsCode picks the SMS or voice template, and the phone number is its single format
        // argument.
        String templete = mUseSmsCode ? AppUtils.getStringRes(R.string.login_type_phone_send_verify_text) :
                AppUtils.getStringRes(R.string.login_type_phone_send_verify_text_voice);
        String sendHint = String.format(templete, mPhoneNum);
        mVertificationPhone.setText(sendHint);
    }

    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the handler for the monitoring agent; both branches fall
        // through to the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == mNotReceive) {
            //收不到验证码
            PopupHelper.showConfirm(AppUtils.getStringRes(R.string.login_type_phone_send_voice_code_dialog_title), AppUtils.getStringRes(R.string.login_type_phone_send_voice_code_dialog_content), AppUtils.getStringRes(R.string.login_type_phone_send_voice_code_dialog_sure), AppUtils.getStringRes(R.string.login_type_phone_send_voice_code_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the confirm button acts: it flags a resend and restarts the countdown
                    // in voice mode, which requests a voice code.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mResendRequested = true;
                        startCountDown(false);
                    }
                }
            });
        }else if(v == mRegin){
            //重发验证码
            mResendRequested = true;
            // Restarting in SMS mode with the flag set requests a new SMS code and hides this
            // button until the countdown ends.
            startCountDown(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 登录白名单码验证
     */
    private void submitCode(String code) {
        // Submission needs the token, so without one the user only sees a toast and no request
        // goes out.
        if (TextUtils.isEmpty(mLoginVToken)) {
            PopupHelper.showToast("请求验证码失败！");
            return;
        }
        KeyboardUtils.hideSoftInput(mIdentifyCodeView);
        VCodeSubmitRequest data = new VCodeSubmitRequest();
        data.loginVToken = mLoginVToken;
        data.mobile = mPhoneNum;
        data.vCode = code;
        // Both request wrappers are built from the same config, and RequestFactory pairs them with
        // the class used to parse the response body.
        ApiRequestConfig apiRequestConfig = ApiRequestConfig.getInstance().userVerifyCodeApi();
        ApiRequest apiRequest = new ApiRequest(apiRequestConfig);
        apiRequest.setParam(data);
        com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest jfApiRequest = new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(apiRequestConfig);
        NetRequest request = RequestFactory.create(jfApiRequest, apiRequest, ResetPasswordResponse.class);
        NetFrame.getForegroundCaller().execute(request, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse response, RequestInfo request) {
                // Continues only when the parsed body has code "0000" and non-null data; any other
                // outcome makes this handler return without action.
                ResetPasswordResponse resp = (ResetPasswordResponse) response.getPreParseResponseBody();
                if (resp == null) {
                    return;
                }
                if ("0000".equals(resp.code)) {
                    if (resp.data == null) {
                        return;
                    }
                    ResetPasswordData userInfo = resp.data;
                    // The reset token from the response goes to the set-password screen, whose
                    // result returns through onBasicActivityResult.
                    UserLoginSetPwdActivity.startWithResetToken(UserLoginWhiteVertificationActivity.this, mPhoneNum, userInfo.resetToken);
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void requestSmsCode() {
        // Requests a new SMS code for the same phone; only startCountDown calls it, and only after
        // a resend was requested.
        VerifyCodeRequest data = new VerifyCodeRequest();
        data.mobile = mPhoneNum;
        data.sendType = "2";
        ApiRequestConfig apiRequestConfig = ApiRequestConfig.getInstance().userLoginVcodeApi();
        ApiRequest apiRequest = new ApiRequest(apiRequestConfig);
        apiRequest.setParam(data);
        com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest jfApiRequest = new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(apiRequestConfig);
        NetRequest request = RequestFactory.create(jfApiRequest, apiRequest, LoginResponse.class);
        NetFrame.getForegroundCaller().execute(request, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse response, RequestInfo request) {
                LoginResponse resp = (LoginResponse) response.getPreParseResponseBody();
                if (resp == null) {
                    return;
                }
                if (resp.data == null) {
                    return;
                }
                if ("0000".equals(resp.code)) {
                    if (resp.data == null) {
                        return;
                    }
                    // The new token replaces the earlier one, so the next submitCode sends it
                    // along with the newly received code.
                    mLoginVToken = resp.data.loginVToken;
                    PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_phone_anthor_code_send_sms));
                }
            }
        });
    }

    //发送语音验证码
    private void requestVoiceCode() {
        // Same flow as requestSmsCode against the voice-code endpoint; the body is parsed as
        // WechatLoginResponse and only its loginVToken is used.
        SendVerifyCodeRequest data = new SendVerifyCodeRequest();
        data.mobile = mPhoneNum;
        data.sendType = "2";
        ApiRequestConfig apiRequestConfig = ApiRequestConfig.getInstance().userLoginVoiceVcodeApi();
        ApiRequest apiRequest = new ApiRequest(apiRequestConfig);
        apiRequest.setParam(data);
        com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest jfApiRequest = new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(apiRequestConfig);
        NetRequest request = RequestFactory.create(jfApiRequest, apiRequest, WechatLoginResponse.class);
        NetFrame.getForegroundCaller().execute(request, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse response, RequestInfo request) {
                WechatLoginResponse resp = (WechatLoginResponse) response.getPreParseResponseBody();
                if (resp == null) {
                    return;
                }
                if (resp.data == null) {
                    return;
                }
                if ("0000".equals(resp.code)) {
                    if (resp.data == null) {
                        return;
                    }
                    // Replaces the stored token just as the SMS path does.
                    mLoginVToken = resp.data.loginVToken;
                    PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_phone_anthor_code_send_voice));
                }
            }
        });
    }


    /**
     * Restarts the countdown and, once a resend was requested, asks for a code through the chosen
     * channel.
     */
    private void startCountDown(boolean useSmsCode) {
        if (TextUtils.isEmpty(mPhoneNum)) {
            return;
        }
        mUseSmsCode = useSmsCode;
        // Cancels any running timer first so two countdowns never tick at once; clearing the old
        // task also makes its already queued ticks drop out.
        stopCountDown();
        mTimer = new Timer();
        mRemainingSeconds = 60;
        // While counting, the resend button is hidden and disabled and the voice link is removed;
        // the tick handler brings them back.
        mRegin.setVisibility(View.INVISIBLE);
        mRegin.setEnabled(false);
        mNotReceive.setVisibility(View.GONE);
        mCountDown.setVisibility(View.VISIBLE);
        mCountDownTask = new TimerTask() {
            @Override
            public void run() {
                onCountDownTick();
            }
        };
        // The first run is immediate, then every 1000 ms on the Timer's own thread. With a start
        // of 60, the tick at 0 s shows 59, the tick at 29 s reaches 30 and reveals the voice link,
        // and the tick at 59 s reaches 0 and ends the countdown.
        mTimer.schedule(mCountDownTask, 0, 1000);

        // The setup call stops here, so opening the screen starts the countdown without sending
        // any request.
        if (!mResendRequested) {
            return;
        }
        if (useSmsCode) {
            requestSmsCode();
        } else {
            requestVoiceCode();
        }
    }

    /**
     * Runs on the Timer thread; a null mCountDown means the views were unbound, so nothing is
     * posted.
     */
    void onCountDownTick() {
        if (mCountDown == null) {
            return;
        }
        // Captures the task that is current at posting time; the posted runnable compares it with
        // mCountDownTask, so a tick from a stopped or replaced countdown cannot decrement the new
        // count.
        final TimerTask task = mCountDownTask;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (task == null || task != mCountDownTask || mCountDown == null) {
                    return;
                }
                // startCountDown does not redraw the hint, so this per-tick refresh is what shows
                // the voice template after a switch.
                updateSendHint();
                mRemainingSeconds--;
                if (mRemainingSeconds > 0 && mCountDown != null) {
                    mCountDown.setText(String.format(AppUtils.getStringRes(R.string.login_type_phone_white_count_down), mRemainingSeconds));
                    // The voice-code link appears once, on the tick that brings the count to 30,
                    // which is the 30th tick.
                    if (mRemainingSeconds == 30) {
                        mNotReceive.setVisibility(View.VISIBLE);
                    }
                } else {
                    // At zero the countdown text gives way to the enabled resend button, and the
                    // timer is cancelled.
                    mCountDown.setVisibility(View.GONE);
                    mRegin.setVisibility(View.VISIBLE);
                    mRegin.setEnabled(true);
                    stopCountDown();
                }
            }
        });
    }

    /**
     * Can be called when nothing is running; clearing mCountDownTask is what invalidates ticks
     * already posted to the UI thread.
     */
    void stopCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCountDownTask = null;
        mTimer = null;
    }

    @Override
    protected void onBasicActivityResult(int requestCode, Bundle data) {
        super.onBasicActivityResult(requestCode, data);
        // Only results from the set-password screen are handled, recognised by its class hash used
        // as the request code.
        if (requestCode == AppUtils.getClassHash(UserLoginSetPwdActivity.class)) {
            //登录密码处理忘记密码跳转
            boolean isForgetPwd = data.getBoolean("isForgetPwd");
            // When that screen reports the forget-password case, this screen finishes and forwards
            // the same bundle to its caller, tagged with its own class hash.
            if (isForgetPwd) {
                //重置密码的回调,重置密码完成返回到此处
                finishWithResult(AppUtils.getClassHash(UserLoginWhiteVertificationActivity.class), data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the agent times the whole creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, keyEvent);
    }


    @Override
    protected void onRestart() {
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer before teardown so no further ticks are scheduled after destruction.
        stopCountDown();
        super.onDestroy();
    }

}
