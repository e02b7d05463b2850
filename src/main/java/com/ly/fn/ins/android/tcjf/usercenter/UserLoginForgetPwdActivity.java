/*
 * Runs the forgot-password screen, where the user types a phone number and asks for an SMS code. A
 * text watcher on the phone field clears the error and enables the submit button only when the
 * entered text is exactly 11 characters long. On click, the number is checked again with
 * ValidationUtils and sent as a verify-code request. A success response stores the returned token
 * and opens UserLoginWhiteVertificationActivity. When that screen returns with isForgetPwd set,
 * this activity finishes and passes the same bundle back to its caller.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEndpoint;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.login.LoginResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.login.VerifyCodeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ApiRequestConfig;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.ly.fn.ins.android.utils.keyboard.KeyboardUtils;
import com.ly.fn.ins.android.utils.validation.ValidationUtils;
import com.ly.fn.ins.android.views.AppTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.handler.MessageHandler;
import com.norvovo.jfapplib.textinput.ClearableTextWatcher;
import com.norvovo.jfpublib.widge.CardEditText;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

/**
 * 忘记密码页面
 */
@NBSInstrumented
public class UserLoginForgetPwdActivity extends JFBasicActivity implements View.OnClickListener {
    /**
     * Only read in setupViews, where it is passed as the delay to showSoftInputDelayed.
     */
    private int inputLimit = 550;
    /**
     * Null until a successful code request fills it from the response; it is then passed to the
     * verification screen.
     */
    private String loginVerificationToken;

    @BindView(R.id.login_forget_pwd_appTitle)
    AppTitleView mAppTitle;
    @BindView(R.id.login_forget_pwd_phone_error)
    TextView     mPhoneErrorTv;
    @BindView(R.id.login_forget_pwd_phone)
    CardEditText mPhoneTextView;
    @BindView(R.id.login_forget_pwd_submit)
    Button       mSubmitButton;

    public static void start(JFBasicActivity activity) {
        // Starts with the fixed request code 0 so that the caller gets a result when this screen
        // finishes.
        activity.startActivityForResult(new Intent(activity, UserLoginForgetPwdActivity.class), 0);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_page_user_login_forget_pwd;
    }

    @Override
    protected void onInitParams(Bundle intentParamsBundle) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Hides the title view's line.
        mAppTitle.getLine().setVisibility(View.GONE);
        mSubmitButton.setOnClickListener(this);
        KeyboardUtils.showSoftInputDelayed(mPhoneTextView, inputLimit);
        // The watcher reports edits on the phone field and its clear button as messages; only the
        // two codes below are acted on.
        ClearableTextWatcher.attachToEditText(mPhoneTextView, R.id.login_forget_pwd_phone_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100305:
                        // An empty message resets the field to the normal underline and hides any
                        // earlier error text.
                        showPhoneError(mPhoneTextView, mPhoneErrorTv, "");
                        mSubmitButton.setEnabled(false);
                        break;
                    case 100302:
                        showPhoneError(mPhoneTextView, mPhoneErrorTv, "");
                        // Counts the text from getOriginText, so 10 characters keeps submit
                        // disabled and 11 enables it; validity is only checked on click.
                        boolean ableLogin = mPhoneTextView.getOriginText().length() == 11;
                        if (ableLogin) {
                            mSubmitButton.setEnabled(true);
                        } else {
                            mSubmitButton.setEnabled(false);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end mark follows it, so the span covers the
        // base class's creation work.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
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
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the submit button is handled; the instrumentation enter and exit calls bracket
        // every click.
        if (v == mSubmitButton) {
            checkPhoneAndSend();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void checkPhoneAndSend() {
        String phone = mPhoneTextView.getOriginText();
        // An invalid number shows the error text with the red underline and stops before any
        // network call.
        if (!ValidationUtils.isValidPhone(phone)) {
            showPhoneError(mPhoneTextView, mPhoneErrorTv, AppUtils.getStringRes(R.string.login_type_forget_pwd_phone_invalid_error));
            return;
        }
        sendSmsCode(phone);
    }

    private void sendSmsCode(final String phone) {
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
        verifyCodeRequest.mobile = phone;
        // This is a fixed send type, used for every request made from this screen.
        verifyCodeRequest.sendType = "2";

        ApiRequestConfig apiRequestConfig = ApiRequestConfig.getInstance()
                .userLoginVcodeApi();
        ApiRequest apiRequest = new ApiRequest(apiRequestConfig);
        apiRequest.setParam(verifyCodeRequest);
        // Two different ApiRequest classes are used: the fully qualified one from the api package
        // and the imported one, which carries the parameters; both are built from the same config.
        NetRequest request = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(apiRequestConfig), apiRequest, LoginResponse.class);
        // Only the business-success callback is overridden, so other outcomes go to
        // BaseResponseHandler's own handling.
        NetFrame.getForegroundCaller().execute(request, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo info) {
                LoginResponse loginResponse = (LoginResponse) jsonResponse.getPreParseResponseBody();
                // A null body or a code other than "0000" ends here without a message or
                // navigation.
                if (loginResponse == null) return;
                if ("0000".equals(loginResponse.code)) {
                    // 成功 跳转输入短信验证码界面
                    if (loginResponse.data == null) return;
                    // The token is stored in the field first and then passed to the next screen
                    // with the phone number.
                    loginVerificationToken = loginResponse.data.loginVToken;
                    PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_phone_anthor_code_send_sms));
                    UserLoginWhiteVertificationActivity.launch(UserLoginForgetPwdActivity.this, phone, loginVerificationToken);
                }
            }
        });
    }

    /**
     * 显示手机号错误
     */
    private void showPhoneError(EditText phoneText, TextView phoneError, String errorMsg) {
        // If either view is missing, nothing is changed.
        if (phoneText == null || phoneError == null) {
            return;
        }
        // An empty or null message clears the error state, which is how the text watcher resets
        // it.
        if (TextUtils.isEmpty(errorMsg)) {
            phoneText.setBackground(AppUtils.getDrawableRes(R.drawable.common_bg_white_bottom_line_1px));
        } else {
            phoneText.setBackground(AppUtils.getDrawableRes(R.drawable.common_bg_red_bottom_line_1px));
        }
        phoneError.setText(errorMsg);
    }

    @Override
    protected void onBasicActivityResult(int requestCode, Bundle resultBundle) {
        // Only results from the verification screen with isForgetPwd true finish this screen,
        // forwarding the same bundle under this class's hash. Super is called in every case.
        if (requestCode == AppUtils.getClassHash(UserLoginWhiteVertificationActivity.class)) {
            if (resultBundle.getBoolean("isForgetPwd")) {
                finishWithResult(AppUtils.getClassHash(UserLoginForgetPwdActivity.class), resultBundle);
            }
        }
        super.onBasicActivityResult(requestCode, resultBundle);
    }
}
