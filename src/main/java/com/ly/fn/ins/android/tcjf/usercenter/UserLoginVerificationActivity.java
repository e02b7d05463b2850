/*
 * Runs the second step of phone login: the user types a six-digit code sent by SMS or voice, and
 * the screen submits it together with the login token it was started with. A launcher passes the
 * phone number, the token, a union id and an optional serialized callback. A non-empty union id
 * switches requests, tracking and the saved login type to the third-party (WeChat) path. A Timer
 * drives a 60-second countdown whose ticks are posted to the UI thread; a voice-code option
 * appears halfway and a resend link at the end, and each successful resend replaces the stored
 * token. A successful submit stores the user info, then either opens password setup or finishes
 * with this class's hash as the result and notifies the callback.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.track.TrackEvent;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ApiRequestConfig;
import com.ly.fn.ins.android.tcjf.app.net.api.login.SendVerifyCodeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ThirdPartyLoginRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfoResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.login.VerifyCodeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.LoginResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.login.WechatLoginResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.f.LogApi;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.views.TipToast;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.utils.keyboard.KeyboardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.JsonUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.misc.LayoutUtils;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.widge.IdentifyingCodeView;
import com.norvovo.jfpublib.widge.LibImageButton;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <h3>登录-验证码确认</h3>
 * （短信验证码、语音验证码）
 */

@NBSInstrumented
public class UserLoginVerificationActivity extends JFBasicActivity implements View.OnClickListener {

    // 登录回调
    private LoginCallback loginCallback;
    /**
     * Phone number shown in the prompt and sent with resend requests; when it is empty,
     * startCountDown does nothing.
     */
    private String phoneNum;
    /**
     * Token sent with the code on submit. It starts as the launcher's value and is replaced by
     * each successful SMS or voice resend; an empty value blocks submission.
     */
    private String loginVToken;
    /**
     * Read from the "thirdAuthToken" extra and copied into the submit request as is.
     */
    private String thirdAuthToken;
    // 短信验证码
    private boolean smsMode = true;

    /**
     * Seconds left in the current countdown; set to 60 on each start and decremented once per tick
     * on the UI thread.
     */
    private int countDown;
    /**
     * Timer and task for the running countdown, both null when none runs; the task reference also
     * marks which posted ticks are still current.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Stays false until the user taps resend or confirms the voice dialog, so the countdown
     * started on entry sends no code request.
     */
    private boolean voiceRequested = false;

    @BindView(R.id.login_type_appTitle)
    AppTitleView mAppTitle;
    @BindView(R.id.vertification_phone)
    TextView mVertificationPhone;//手机号码
    @BindView(R.id.vertification_time)
    TextView mCountDown;
    @BindView(R.id.vertification_regain)
    TextView mRegin;
    @BindView(R.id.vertification_not_receive)
    TextView mNotReceive;
    @BindView(R.id.identify_code_editview)
    IdentifyingCodeView mIdentifyCodeView;//验证码输入框

    /**
     * 微信授权
     */
    private String unionId;


    /**
     * 启动器
     */
    public static void start(JFBasicActivity jfBasicActivity, String phone, String loginVToken, String unionId, LoginCallback callBack) {
        // The callback travels in the extras as a JSON string and is turned back into an object in
        // onInitParams; with a null callback the key is left out.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("phoneNum", phone);
        data.putString("unionId", unionId);
        data.putString("loginVToken", loginVToken);
        if (callBack != null) {
            data.putString("loginCallBack", JsonUtils.serialize(callBack));
        }
        intent.setClass(jfBasicActivity, UserLoginVerificationActivity.class);
        intent.putExtras(data);
        // Started with request code 0; this screen finishes with its own class hash as the result
        // code.
        jfBasicActivity.startActivityForResult(intent, 0);
    }

    @Override
    protected int setContentView() {

        return R.layout.activity_user_login_vertification;
    }

    @Override
    protected int statusBarColor() {

        return R.color.transparent;
    }

    @Override
    protected void onInitParams(Bundle data) {
        phoneNum = data.getString("phoneNum");
        thirdAuthToken = data.getString("thirdAuthToken");
        unionId = data.getString("unionId");
        loginVToken = data.getString("loginVToken");
        String loginCallBack = data.getString("loginCallBack");
        loginCallback = (LoginCallback) JsonUtils.deserialize(loginCallBack);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initTitleBar();
        // 开始倒计时
        startCountDown(true);

        // The tracking event differs between the third-party bound-phone flow and plain phone
        // login.
        if (isThirdPartyLogin()) {
            TrackHelper.runAction(this, TrackEvent.bindphone_codeinput_retrieve_getcode);
        } else {
            TrackHelper.runAction(this, TrackEvent.phonelogin_codeinput);
        }

    }

    /**
     * 是否第三方一键登陆
     */
    private boolean isThirdPartyLogin() {
        // Third-party login is decided only by unionId; a null or empty unionId means plain phone
        // login.
        return !TextUtils.isEmpty(unionId);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        mAppTitle.setLeftImageSrc(R.mipmap.icon_back_white);
        mAppTitle.setBackGroundColor(AppUtils.getColorRes(R.color.transparent));
        mAppTitle.setStatusBarVisible(true);
        LibImageButton leftImageBtn = mAppTitle.getLeftView();
        ImageView leftImg = leftImageBtn.getImageView();
        leftImageBtn.setLayoutParams(LayoutUtils.scaleLayoutParams(leftImageBtn, 80, 40));

        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(11.0F), DeviceInfo.dpToPx(19.0F));
        img_params.leftMargin = DeviceInfo.dpToPx(15.0F);
        img_params.gravity = Gravity.BOTTOM;
        leftImg.setLayoutParams(img_params);
        //右侧客服图标
        mAppTitle.setRightImageWithListener(R.mipmap.common_service, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The support link comes from preferences under "SP_SERVICE_ONLINE". When it is
                // unset or empty the tap does nothing, and onClickEventExit is still called on
                // that early return so each enter call is paired with an exit.
                String url = AppPreferences.getInstance().getString("SP_SERVICE_ONLINE");
                if (TextUtils.isEmpty(url)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                JFWebviewActivity.launchJFWebviewActivity(UserLoginVerificationActivity.this, url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        LibImageButton rightView = mAppTitle.getRightView();
        ImageView rightImageView = rightView.getImageView();
        rightView.setLayoutParams(LayoutUtils.scaleLayoutParams(rightView, 80, 40));
        LinearLayout.LayoutParams rightView_params = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(18.0F), DeviceInfo.dpToPx(18.0F));
        rightView_params.gravity = Gravity.BOTTOM;
        rightView_params.rightMargin = DeviceInfo.dpToPx(7.0F);
        rightImageView.setLayoutParams(rightView_params);


        // Sets the prompt text once now; each countdown tick sets it again from smsMode.
        refreshPhoneText();


        //验证码输入监听
        mIdentifyCodeView.setInputListener(new IdentifyingCodeView.InputListener() {

            @Override
            public void onInputCleared(String code, String hint) {

            }

            @Override
            public void onInputChanged(String code, String hint) {
                // Submits only when exactly six characters are present: "12345" is ignored and
                // "123456" is sent. Every change that again reaches six characters submits again.
                if (TextUtils.isEmpty(code) || code.length() != 6) {
                    return;
                }
                submitVerifyCode(code);
            }
        });

        mNotReceive.setOnClickListener(this);
        mRegin.setOnClickListener(this);
    }

    /**
     * 刷新手机号
     */
    private void refreshPhoneText() {
        String text;
        // smsMode picks the SMS or the voice prompt template; both are formatted with phoneNum.
        if (smsMode) {
            text = String.format(AppUtils.getStringRes(R.string.login_type_phone_send_verify_text), phoneNum);
        } else {
            text = String.format(AppUtils.getStringRes(R.string.login_type_phone_send_verify_text_voice), phoneNum);
        }
        mVertificationPhone.setText(text);
    }

    /**
     * 提交验证码
     */
    private void submitVerifyCode(String vcode) {
        // An empty token stops the submit with a toast, and no request is sent.
        if (TextUtils.isEmpty(loginVToken)) {
            PopupHelper.showToast("请求验证码失败！");
            return;
        }

        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest();
        request.loginVToken = loginVToken;
        request.vcode = vcode;
        request.thirdAuthToken = thirdAuthToken;
        // Plain phone login sends an empty unionId rather than null, the same as the two resend
        // requests.
        request.unionId = isThirdPartyLogin() ? unionId : "";
        request.IMEI = DeviceInfo.getDeviceId();
        ApiRequestConfig queryConfig = ApiRequestConfig.getInstance().userLoginVcodeSubmitApi();
        ApiRequest apiRequest = new ApiRequest(queryConfig);
        apiRequest.setParam(request);
        // The params object and the request handed to RequestFactory are built from the same
        // submit config, and the response body is parsed as UserInfoResponse.
        NetRequest netRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(queryConfig), apiRequest, UserInfoResponse.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse response, RequestInfo requestInfo) {
                // A missing body returns with no feedback and no login report.
                UserInfoResponse infoResponse = (UserInfoResponse) response.getPreParseResponseBody();
                if (infoResponse == null) {
                    return;
                }
                String code = infoResponse.code;
                // These five business codes keep the user on the screen with the input cleared so
                // a new code can be typed; no login report is sent for them.
                if ("MKT.USER.WEB.1001".equals(code)||"MKT.USER.WEB.1002".equals(code)||"MKT.USER.WEB.1003".equals(code)||"MKT.USER.WEB.1004".equals(code)
                        || "MKT.USER.WEB.1005".equals(code)) {
                    //清空输入框内容
                    mIdentifyCodeView.clearInput();
                    return;
                }
                // Without user data nothing is saved and the screen stays open.
                if (infoResponse.data == null) {
                    return;
                }
                UserSessionManager.updateUserInfo(infoResponse.data);
                KeyboardUtils.hideSoftInput(mIdentifyCodeView);
                TipToast.show(UserLoginVerificationActivity.this, AppUtils.getStringRes(R.string.login_type_phone_success_tips), Toast.LENGTH_LONG);
                // The saved login type follows isThirdPartyLogin; only phone login also stores the
                // phone number.
                if (isThirdPartyLogin()) {
                    // 第三方登陆
                    UserSessionManager.setLoginType(UserSessionManager.LoginType.WEIXIN);

                } else {
                    //  电话登录类型记录
                    UserSessionManager.setLoginType(UserSessionManager.LoginType.PHONE);
                    UserSessionManager.setLoginPhone(UserSessionManager.LoginType.PHONE,phoneNum);
                }

                // Reported before the branch, so both the password-setup path and the direct
                // finish count as a successful login.
                LogApi.reportLogin(true);
                // 判断是否需要设置密码
                if (!UserSessionManager.getUserInfo().loginPwdFlag) {
                    // 进入设置密码
                    UserLoginSetPwdActivity.start(UserLoginVerificationActivity.this);
                } else {
                    // Users who already have a password finish here. The others come back through
                    // onBasicActivityResult once password setup reports its own class hash.
                    finishWithResult(AppUtils.getClassHash(UserLoginVerificationActivity.class));
                    if (loginCallback != null) {
                        loginCallback.onLoginSuccess();
                    }
                }
            }

            @Override
            protected void onRequestFailed(JsonResponse jsonResponse, RequestInfo requestInfo) {
                // Failures run the base handler first and then report a failed login.
                super.onRequestFailed(jsonResponse, requestInfo);
                LogApi.reportLogin(false);
            }

            @Override
            protected void onErrorDetail(ErrorInfo errorInfo, RequestInfo request) {
                super.onErrorDetail(errorInfo, request);
                LogApi.reportLogin(false);
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void requestSmsCode() {
        // The code type is saved in the session before the request is sent, whatever the outcome.
        UserSessionManager.setIdCodeType(UserSessionManager.IdCodeType.SMSCODE);
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.mobile = phoneNum;
        request.unionId = isThirdPartyLogin() ? unionId : "";
        request.sendType = "1";
        ApiRequestConfig queryConfig = ApiRequestConfig.getInstance().userLoginVcodeApi();
        ApiRequest apiRequest = new ApiRequest(queryConfig);
        apiRequest.setParam(request);
        // The response is parsed as LoginResponse. Only code "0000" with data replaces
        // loginVToken, so a failed resend keeps the previous token for submit.
        NetRequest netRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(queryConfig), apiRequest, LoginResponse.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse response, RequestInfo requestInfo) {
                LoginResponse infoResponse = (LoginResponse) response.getPreParseResponseBody();
                if (infoResponse == null) {
                    return;
                }

                if (infoResponse.data == null) {
                    return;
                }
                String code = infoResponse.code;
                if ("0000".equals(code)) {
                    if (infoResponse.data == null) {
                        return;
                    }
                    loginVToken = infoResponse.data.loginVToken;
                    PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_phone_anthor_code_send_sms));
                }
            }
        });
    }

    /**
     * 发送语音验证码
     */
    private void requestVoiceCode() {
        // Same flow as requestSmsCode, but it marks the voice code type, uses the voice config and
        // parses the reply as WechatLoginResponse.
        UserSessionManager.setIdCodeType(UserSessionManager.IdCodeType.VOICECODE);
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.mobile = phoneNum;
        request.unionId = isThirdPartyLogin() ? unionId : "";
        request.sendType = "1";
        ApiRequestConfig queryConfig = ApiRequestConfig.getInstance().userLoginVoiceVcodeApi();
        ApiRequest apiRequest = new ApiRequest(queryConfig);
        apiRequest.setParam(request);
        NetRequest netRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(queryConfig), apiRequest, WechatLoginResponse.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse response, RequestInfo requestInfo) {
                WechatLoginResponse infoResponse = (WechatLoginResponse) response.getPreParseResponseBody();
                if (infoResponse == null) {
                    return;
                }

                if (infoResponse.data == null) {
                    return;
                }
                String code = infoResponse.code;
                if ("0000".equals(code)) {
                    if (infoResponse.data == null) {
                        return;
                    }
                    loginVToken = infoResponse.data.loginVToken;
                    PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_phone_anthor_code_send_voice));
                }
            }
        });
    }

    /**
     * 开始短信验证码倒计时
     *
     * @param smsMode 是否短信发送方式
     */
    private void startCountDown(boolean smsMode) {
        // With no phone number there is no countdown and no code request, and a countdown that is
        // already running keeps going.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // The parameter shadows the field, so the mode is stored here for refreshPhoneText to
        // read.
        this.smsMode = smsMode;
        // 先停止可能仍在运行的倒计时
        stopCountDown();
        timer = new Timer();
        // Trace with delay 0 and period 1000: the first tick runs at once and shows 59. The 30th
        // tick shows 30 and reveals the voice link. The 60th tick reaches 0, shows the resend link
        // and stops the timer, about 59 seconds after the start.
        countDown = 60;
        // INVISIBLE keeps the resend link's space in the layout, while GONE removes the voice
        // link's space.
        mRegin.setVisibility(View.INVISIBLE);
        mRegin.setEnabled(false);
        mNotReceive.setVisibility(View.GONE);
        mCountDown.setVisibility(View.VISIBLE);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                onCountDownTick();
            }
        };
        timer.schedule(timerTask, 0, 1000);

        // Only restarts triggered by the user send a code; the countdown started on entry sends
        // nothing.
        if (!voiceRequested) {
            return;
        }

        // The mode passed in decides which kind of code is requested.
        if (smsMode) {
            requestSmsCode();
        } else {
            requestVoiceCode();
        }
    }

    /**
     * 倒计时
     */
    void onCountDownTick() {
        // Runs on the Timer thread. After the views are unbound, mCountDown is null and the tick
        // is dropped.
        if (mCountDown == null) {
            return;
        }
        // The task that is current at posting time is captured so the UI runnable can tell whether
        // a stop or restart happened in between.
        final TimerTask task = timerTask;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A stale tick from a stopped or replaced countdown is dropped instead of
                // decrementing the new countdown.
                if (task == null || task != timerTask) {
                    return;
                }
                refreshPhoneText();
                countDown--;
                // Reaching zero, or losing the views, stops the timer; the links are only touched
                // while the views still exist.
                if (countDown <= 0 || mCountDown == null) {
                    if (mCountDown != null) {
                        mCountDown.setVisibility(View.GONE);
                        mRegin.setVisibility(View.VISIBLE);
                        mRegin.setEnabled(true);
                    }
                    stopCountDown();
                } else {
                    mCountDown.setText(String.format(AppUtils.getStringRes(R.string.login_type_phone_count_down), countDown));
                    // 30 is reached on the 30th tick, so the voice option appears halfway through
                    // the 60 seconds.
                    if (countDown == 30) {
                        mNotReceive.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 停止倒计时
     */
    void stopCountDown() {
        // Cancelling stops further scheduled ticks, and clearing timerTask makes any tick already
        // posted to the UI thread fail the identity check. When nothing runs, it only clears the
        // fields.
        if (timer != null) {
            timer.cancel();
        }
        timerTask = null;
        timer = null;
    }

    @Override
    protected void onBasicActivityResult(int resultCode, Bundle extendData) {
        super.onBasicActivityResult(resultCode, extendData);
        // Only the password screen's class hash counts; any other result leaves this screen open.
        if (resultCode == AppUtils.getClassHash(UserLoginSetPwdActivity.class)) {
            finishWithResult(AppUtils.getClassHash(UserLoginVerificationActivity.class));
            if (loginCallback != null) {
                loginCallback.onLoginSuccess();
            }
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The voice option asks for confirmation first; only the positive button sends a voice
        // code and restarts the countdown in voice mode.
        if (v == mNotReceive) {
            PopupHelper.showConfirm(AppUtils.getStringRes(R.string.login_type_phone_send_voice_code_dialog_title),
                    AppUtils.getStringRes(R.string.login_type_phone_send_voice_code_dialog_content),
                    AppUtils.getStringRes(R.string.login_type_phone_send_voice_code_dialog_sure),
                    AppUtils.getStringRes(R.string.login_type_phone_send_voice_code_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                voiceRequested = true;
                                startCountDown(false);
                            }
                        }
                    });
        } else if (v == mRegin) {
            // Resend always switches back to SMS mode, even after a voice code was requested.
            voiceRequested = true;
            startCountDown(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The lifecycle overrides place the monitoring agent's hooks before and after each super
        // call so they bracket the base work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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

    @Override
    protected void onDestroy() {
        // The countdown is stopped before the base teardown so the Timer thread posts no further
        // ticks for this screen.
        stopCountDown();
        super.onDestroy();
    }
}
