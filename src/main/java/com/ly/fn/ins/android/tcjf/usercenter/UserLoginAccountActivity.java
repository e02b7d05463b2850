/*
 * Runs the phone-and-password login screen. Two text watchers keep phoneValid and pwdValid
 * current, and the login button is enabled only when both are true. login() re-validates the input
 * and posts the credentials. On success it stores the user info, finishes with this class's hash
 * and fires the deserialized LoginCallback. Certain business error codes open a dialog that offers
 * an SMS-code login; that path hands the same callback to the verification page, and that page's
 * result is passed back up through onBasicActivityResult.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.PdfBrowseActivity;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ApiRequestConfig;
import com.ly.fn.ins.android.tcjf.app.net.api.login.LoginResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.login.MobileLoginRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfoResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.login.VerifyCodeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.ly.fn.ins.android.tcjf.me.model.MeConfig;
import com.ly.fn.ins.android.utils.keyboard.KeyboardUtils;
import com.ly.fn.ins.android.utils.validation.ValidationUtils;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.views.ConfirmDialog;
import com.ly.fn.ins.android.views.TipToast;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.JsonUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.misc.FormatUtils;
import com.norvovo.jfapplib.misc.LayoutUtils;
import com.norvovo.jfapplib.misc.handler.MessageHandler;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfapplib.textinput.ClearableTextWatcher;
import com.norvovo.jfpublib.widge.CardEditText;
import com.norvovo.jfpublib.widge.LibImageButton;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.norvovo.jfpublib.widge.textspan.TouchClickSpanTextView;
import com.qualerel.lib.core.encode.json.JsonParser;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

/**
 * 账号密码登录页面
 */
@NBSInstrumented
public class UserLoginAccountActivity extends JFBasicActivity implements View.OnClickListener {

    /**
     * Title bar whose back and service buttons are resized in setupViews.
     */
    @BindView(R.id.login_type_appTitle)
    AppTitleView mAppTitle;

    /**
     * 登录帐号输入
     */
    @BindView(R.id.login_account_phone)
    CardEditText mPhoneEditText;

    /**
     * 登录密码输入
     */
    @BindView(R.id.login_account_pwd)
    CardEditText mPwdEditText;
    /**
     * When checked, the password is shown as plain text; otherwise it is masked.
     */
    @BindView(R.id.login_account_pwd_toggle)
    ToggleButton mPwdToggleButton;

    /**
     * 登录按钮
     */
    @BindView(R.id.login_account_login)
    Button mLoginBt;

    /**
     * Tapping it only finishes this page.
     */
    @BindView(R.id.login_account_register)
    TextView mRegisterTextView;

    /**
     * 忘记密码
     */
    @BindView(R.id.login_account_forget_pwd)
    TextView mForgetTextView;

    /**
     * Callback rebuilt from JSON in onInitParams and replaced on each onNewIntent; it may be null,
     * so every use is null-checked.
     */
    private LoginCallback loginCallBack;

    /**
     * Set by the phone watcher and true only while the raw phone text is exactly 11 characters
     * long.
     */
    private boolean phoneValid = false;
    /**
     * True while the raw password text is non-empty.
     */
    private boolean pwdValid = false;
    /**
     * Delay passed to KeyboardUtils before the phone field's soft keyboard is shown.
     */
    private int animDuration = 550;


    /**
     * The callback travels as a JSON string in the extras, so it must survive a JsonUtils round
     * trip. A null callback leaves the key unset.
     */
    public static void launch(JFBasicActivity baseActivity, LoginCallback backCall) {
        Intent intent = new Intent();
        // If this activity is already on top, CLEAR_TOP with SINGLE_TOP reuses it and delivers the
        // intent through onNewIntent instead of creating a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle bundle = new Bundle();
        if (backCall != null) {
            bundle.putString("userLoginCallBack", JsonUtils.toJson(backCall));
        }

        intent.putExtras(bundle);
        intent.setClass(baseActivity, UserLoginAccountActivity.class);
        // It is started for a result, so the caller sees the finishWithResult outcome.
        baseActivity.startActivityForResult(intent, 0);

    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // If launch got a null callback, the key is absent and the string passed here is null.
        loginCallBack = (LoginCallback) JsonUtils.fromJson(bundle.getString("userLoginCallBack"));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_page_user_login_account;
    }

    @Override
    protected int statusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void setupViews(Bundle bundle) {

        mAppTitle.setLeftImageSrc(R.mipmap.icon_back_white);
        mAppTitle.setBackGroundColor(AppUtils.getColorRes(R.color.transparent));
        mAppTitle.setStatusBarVisible(true);
        LibImageButton leftView = mAppTitle.getLeftView();
        ImageView imageView = leftView.getImageView();
        leftView.setLayoutParams(LayoutUtils.scaleLayoutParams(leftView, 80, 40));
        // Back icon is 11x19 dp with a 15 dp left margin, pinned to the bottom of its button.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(11.0F), DeviceInfo.dpToPx(19.0F));
        imageParams.leftMargin = DeviceInfo.dpToPx(15.0F);
        imageParams.gravity = Gravity.BOTTOM;
        imageView.setLayoutParams(imageParams);


        mAppTitle.setRightImageWithListener(R.mipmap.common_service, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The service link comes from preferences; if it is null or empty the tap does
                // nothing.
                String linkUrl = AppPreferences.getInstance().getString("SP_SERVICE_ONLINE");
                if (TextUtils.isEmpty(linkUrl)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                JFWebviewActivity.launchJFWebviewActivity(UserLoginAccountActivity.this, linkUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ImageView rightImage = mAppTitle.getRightView().getImageView();
        mAppTitle.getRightView().setLayoutParams(LayoutUtils.scaleLayoutParams(mAppTitle.getRightView(), 80, 40));
        LinearLayout.LayoutParams imageParams1 = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(18.0F), DeviceInfo.dpToPx(18.0F));
        imageParams1.gravity = Gravity.BOTTOM;
        imageParams1.rightMargin = DeviceInfo.dpToPx(7.0F);
        rightImage.setLayoutParams(imageParams1);


        // The handler reacts to only two message codes. 100305 clears phoneValid, and 100302
        // re-checks the length. Both refresh the button.
        ClearableTextWatcher.attachToEditText(mPhoneEditText, R.id.login_account_phone_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100305:
                        phoneValid = false;
                        updateLoginButton();
                        break;
                    case 100302:
                        // A length check alone decides validity here; the full format check waits
                        // for login().
                        if (mPhoneEditText.getOriginText().length() == 11) {
                            phoneValid = true;
                        } else {
                            phoneValid = false;
                        }
                        updateLoginButton();
                        break;
                }
            }
        });

        // Same two codes as the phone watcher, but here any non-empty password counts as valid.
        ClearableTextWatcher.attachToEditText(mPwdEditText, R.id.login_psd_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100305:
                        pwdValid = false;
                        updateLoginButton();
                        break;
                    case 100302:
                        String text = mPwdEditText.getOriginText();
                        pwdValid = !TextUtils.isEmpty(text);
                        updateLoginButton();
                        break;
                }
            }
        });

        // The keyboard for the phone field opens after animDuration, not at once.
        KeyboardUtils.showSoftInputDelayed(mPhoneEditText, animDuration);

        mPwdToggleButton.setOnClickListener(this);
        mLoginBt.setOnClickListener(this);
        mRegisterTextView.setOnClickListener(this);
        mForgetTextView.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one before the callback is re-read, so the latest
        // caller's callback wins.
        setIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            onInitParams(intent.getExtras());
        }
    }

    /**
     * Called after every watcher update, so the button always reflects both flags.
     */
    private void updateLoginButton() {
        mLoginBt.setEnabled(phoneValid && pwdValid);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A single listener serves all four controls, and it checks which view was clicked.
        if (v == mPwdToggleButton) {
            if (mPwdToggleButton.isChecked()) {
                mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (v == mLoginBt) {

            login();

        } else if (v == mRegisterTextView) {
            finish();
        } else if (v == mForgetTextView) {
            UserLoginForgetPwdActivity.start(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Both fields were already checked by the watchers, but the stricter ValidationUtils rules run
     * again here. The first failure shows a toast and stops the request.
     */
    private void login() {
        final String phone = mPhoneEditText.getOriginText();
        String pwd = mPwdEditText.getOriginText();

        if (!ValidationUtils.isValidPhone(phone)) {
            PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_phone_check_error_tips));
            return;
        }

        if (!ValidationUtils.isValidPassword(pwd)) {
            PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_account_pwd_error_tips));
            return;
        }

        MobileLoginRequest param = new MobileLoginRequest();
        param.mobile = phone;
        param.passWord = pwd;

        ApiRequestConfig apiConfig = ApiRequestConfig.getInstance().userAccountLoginSubmitApi();
        ApiRequest apiRequest = new ApiRequest(apiConfig);
        apiRequest.setParam(param);

        // The response body is pre-parsed as UserInfoResponse, which the handlers below cast to.
        NetRequest tcRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(apiConfig), apiRequest, UserInfoResponse.class);
        NetFrame.getForegroundCaller().execute(tcRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse response, RequestInfo requestInfo) {
                UserInfoResponse result = (UserInfoResponse) response.getPreParseResponseBody();
                if (result == null) return;
                // Only code "0000" counts as success. Any other code reaching this handler is
                // ignored.
                if ("0000".equals(result.code)) {
                    // Session info is stored before finishing, so the caller and the callback both
                    // see the logged-in user.
                    UserSessionManager.updateUserInfo(result.data);

                    TipToast.show(UserLoginAccountActivity.this, AppUtils.getStringRes(R.string.login_type_phone_success_tips), 1);

                    // The result carries this class's hash, which the caller's
                    // onBasicActivityResult can compare against.
                    UserLoginAccountActivity.this.finishWithResult(AppUtils.getClassHash(UserLoginAccountActivity.class));
                    if (loginCallBack != null) {
                        loginCallBack.onLoginSuccess();
                    }

                }


            }

            @Override
            protected boolean interceptBusinessError(JsonResponse response, RequestInfo requestInfo) {
                UserInfoResponse result = (UserInfoResponse) response.getPreParseResponseBody();
                if (result == null) return false;
                String errorCode = result.code;
                // This one code opens the bound-phone dialog.
                if ("MKT.USER.WEB.1010".equals(errorCode)) {
                    showBindedPhoneDialog();
                } else if ("MKT.USER.WEB.1011".equals(errorCode) || "MKT.USER.WEB.1016".equals(errorCode)) {
                    showPwdErrorDialog(result.message);
                } else {
                    PopupHelper.showToast(result.message);
                }
                return true;
            }

        });
    }

    /**
     * Offers the user two choices: log in with an SMS code to the typed phone, or clear both
     * fields. The phone number is captured when the dialog is built, so later edits don't change
     * which number gets the code.
     */
    private void showBindedPhoneDialog() {
        String title = AppUtils.getStringRes(R.string.login_type_account_dialog_register_title);
        String verificationCodeText = AppUtils.getStringRes(R.string.login_type_account_dialog_sms_code);
        String rebindPhoneText = AppUtils.getStringRes(R.string.login_type_account_dialog_bind_phonenum);
        final String phone = mPhoneEditText.getOriginText();
        new ConfirmDialog(this, title, verificationCodeText, rebindPhoneText, new ConfirmDialog.LayoutProvider() {
            @Override
            public int getLayoutResId() {
                return R.layout.dialog_layout_child_account_check_phone_binded;
            }

            @Override
            public void bindContentView(View contentView) {
                TouchClickSpanTextView tv = (TouchClickSpanTextView) contentView.findViewById(R.id.login_phone_proxy);
                final String serviceName = AppUtils.getStringRes(R.string.login_type_phone_proxy_service);
                final String proxyText = AppUtils.getStringRes(R.string.login_type_phone_proxy_text);
                final String proxyHtml = proxyText + serviceName;
                // There is one highlighted span, so position 0 is the service-agreement link. It
                // opens the register_policy PDF only when the stored page config parses to a
                // non-null value.
                final String[] highLights = new String[]{serviceName};
                tv.setClickableSpans(proxyHtml, highLights, R.color.common_item_bg_proxy, R.color.common_item_bg_proxy_alpha60, new TouchClickSpanTextView.OnSpanClickListener() {

                    @Override
                    public void onSpanClick(int position) {
                        String pageConfig = AppPreferences.getInstance().getString("SP_PAGE_CONFIG");
                        MeConfig config = JsonParser.getInstance().parse(pageConfig, MeConfig.class);
                        if (position == 0 && config != null) {
                            PdfBrowseActivity.start(UserLoginAccountActivity.this, serviceName, config.register_policy);
                        }
                    }

                });
                TextView bindedPhoneText = (TextView) contentView.findViewById(R.id.phone_binded_num);
                // The masked phone line is filled in only when the layout has that view and the
                // phone number is non-empty.
                if (bindedPhoneText != null && !TextUtils.isEmpty(phone)) {
                    bindedPhoneText.setText(String.format(AppUtils.getStringRes(R.string.login_type_phone_dialog_has_bind_phone_num), FormatUtils.formatPhoneNumber(phone)));
                }


            }

        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // The positive button requests an SMS code for the captured phone number. The
                    // negative button empties both inputs.
                    case DialogInterface.BUTTON_POSITIVE:
                        // 获取验证码
                        requestSmsCode(phone);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        mPhoneEditText.setText("");
                        mPwdEditText.setText("");
                        break;
                    default:
                        break;
                }
            }
        }


        );

    }

    /**
     * Same buttons and actions as showBindedPhoneDialog, but with a different layout whose tips
     * view shows the server's message.
     */
    private void showPwdErrorDialog(final String message) {
        String title = AppUtils.getStringRes(R.string.login_type_account_dialog_register_title);
        String verificationCodeText = AppUtils.getStringRes(R.string.login_type_account_dialog_sms_code);
        String rebindPhoneText = AppUtils.getStringRes(R.string.login_type_account_dialog_bind_phonenum);
        final String phone = mPhoneEditText.getOriginText();
        new ConfirmDialog(this, title, verificationCodeText, rebindPhoneText, new ConfirmDialog.LayoutProvider() {
            @Override
            public int getLayoutResId() {
                return R.layout.dialog_layout_child_account_error_pwd_more;
            }

            @Override
            public void bindContentView(View contentView) {
                TextView tv = (TextView) contentView.findViewById(R.id.phone_binded_tips);
                // Assumes the layout always contains phone_binded_tips.
                tv.setText(message);

                TextView bindedPhoneText = (TextView) contentView.findViewById(R.id.phone_binded_num);
                if (bindedPhoneText != null && !TextUtils.isEmpty(phone)) {
                    bindedPhoneText.setText(String.format(AppUtils.getStringRes(R.string.login_type_phone_dialog_has_bind_phone_num), FormatUtils.formatPhoneNumber(phone)));
                }

            }

        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // 获取验证码
                        requestSmsCode(phone);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        mPhoneEditText.setText("");
                        mPwdEditText.setText("");
                        break;
                    default:
                        break;
                }
            }

        }



        );

    }

    /**
     * The SMS-code type is set in the session before the request is sent. A "0000" reply with data
     * opens the verification page, passing the token, an empty string and this page's callback.
     * Other replies are not handled here.
     */
    private void requestSmsCode(final String phone) {
        UserSessionManager.setIdCodeType(UserSessionManager.IdCodeType.SMSCODE);
        VerifyCodeRequest param = new VerifyCodeRequest();
        param.mobile = phone;


        ApiRequestConfig apiRequestConfig = ApiRequestConfig.getInstance().userLoginVcodeApi();
        ApiRequest apiRequest = new ApiRequest(apiRequestConfig);
        apiRequest.setParam(param);

        NetRequest netRequest = RequestFactory.create(
                new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(apiRequestConfig), apiRequest, LoginResponse.class);

        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse response, RequestInfo requestInfo) {
                LoginResponse result = (LoginResponse) response.getPreParseResponseBody();
                if (result == null) return;

                if ("0000".equals(result.code)) {
                    if (result.data == null) return;
                    PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_phone_anthor_code_send_sms));
                    UserLoginVerificationActivity.start(UserLoginAccountActivity.this, phone, result.data.loginVToken, "", loginCallBack);
                }

            }
        });
    }


    @Override
    protected void onBasicActivityResult(int cid, Bundle bundle) {
        if (cid == AppUtils.getClassHash(UserLoginWhiteVertificationActivity.class)
                || cid == AppUtils.getClassHash(UserLoginVerificationActivity.class)) {
            finishWithResult(AppUtils.getClassHash(UserLoginAccountActivity.class));
        } else if (cid == AppUtils.getClassHash(UserLoginForgetPwdActivity.class)) {
            // The flag defaults to false when it is missing. When it is true, only the password
            // field is cleared and the phone number is kept.
            boolean isForgetPwd = bundle.getBoolean("isForgetPwd");
            if (isForgetPwd) {
                mPwdEditText.setText("");
            }
        }

        super.onBasicActivityResult(cid, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's setup falls inside the traced
        // span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press and then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end instrumentation calls bracket each lifecycle super call, so the time
        // between them covers only that step.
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
        // Stop is reported before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
