/*
 * Phone-number login screen, which also serves as a bind-phone screen when a non-empty unionId is
 * passed in. The static starters pack extras into an intent, onInitParams reads them back into
 * fields, and setupViews builds the title bar, the phone input watcher and the agreement links
 * before setupLoginMode picks bind or login mode. Tapping the code button validates the number,
 * requests an SMS code, keeps the returned token and opens the verification screen. In bind mode,
 * if the server reports the number already bound, a dialog offers plain login or clearing the
 * number. Results from the verification or account screens finish this screen, and backing out
 * reports a login failure to the callback unless the previous screen was the login type chooser.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.PdfBrowseActivity;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.track.TrackEvent;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ApiRequestConfig;
import com.ly.fn.ins.android.tcjf.app.net.api.login.LoginResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.login.VerifyCodeRequest;
import com.ly.fn.ins.android.tcjf.me.model.MeConfig;
import com.ly.fn.ins.android.utils.keyboard.KeyboardUtils;
import com.ly.fn.ins.android.utils.validation.ValidationUtils;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.views.ConfirmDialog;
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
import com.norvovo.jfapplib.widges.imageview.LibImageView;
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
 * 手机登录页面
 *
 */
@NBSInstrumented
public class UserLoginPhoneActivity extends UserLoginTypeActivity implements View.OnClickListener {

    /**
     * Opens plain phone-login mode with request code 0, because no unionId is passed.
     */
    public static void start(JFBasicActivity activity, boolean bottomStart, LoginCallback callback) {
        startForResult(activity,null,0,bottomStart,callback);
    }

    /**
     * Opens bind-phone mode, since the non-empty unionId is what selects that mode; the bottom
     * slide-in animation is always used here.
     */
    public static void startWithUnionId(JFBasicActivity activity, String unionId, LoginCallback callback) {
        startForResult(activity,unionId,0,true,callback);
    }

    /**
     * Builds the extras that onInitParams reads back. With CLEAR_TOP and SINGLE_TOP, an existing
     * instance at the top of the stack receives onNewIntent instead of a new instance being
     * created. unionId and the callback are only put when present, and the callback travels as a
     * serialized string that onInitParams deserializes.
     */
    public static void startForResult(JFBasicActivity activity, String unionId, int requestCode, boolean bottomStart,LoginCallback callback) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle extra = new Bundle();
        if (!TextUtils.isEmpty(unionId)){
            extra.putString("unionId",unionId);
        }
        if (callback != null){
            extra.putString("userLoginCallBack", JsonUtils.serialize(callback));
        }
        extra.putString("preActivityName", AppUtils.getSimpleClassName(activity));
        extra.putBoolean("bottomStart", bottomStart);
        intent.putExtras(extra);

        intent.setClass(activity, UserLoginPhoneActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only userName is set, so onInitParams reads bottomStart as false (no slide animations) and
     * unionId as null (login mode), and the phone field is prefilled with userName.
     */
    public static void startWithUserName(JFBasicActivity activity, String userName) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(activity, UserLoginPhoneActivity.class);

        Bundle extra = new Bundle();
        extra.putString("userName",userName);
        intent.putExtras(extra);

        activity.startActivityForResult(intent, 0);
    }

    @BindView(R.id.login_type_appTitle) AppTitleView mAppTitle;
    @BindView(R.id.login_phone_editText) CardEditText mPhoneEditText;
    @BindView(R.id.get_vertification_code) Button mGetVertificationCpdeBt;
    @BindView(R.id.login_phone_proxy) TouchClickSpanTextView mProxyTextView;
    @BindView(R.id.login_type_switch_layout) LinearLayout mSwitchLayout;
    @BindView(R.id.login_type_switch_weixin) LibImageView mWeiXinLogin;
    @BindView(R.id.login_type_bind_phone) TextView mBindPhoneTextView;
    @BindView(R.id.login_type_account_login) TextView mAccountLoginTextView;

    /**
     * The true default does not survive start-up, because onInitParams overwrites it with the
     * extra, which reads as false when absent.
     */
    private boolean bottomStart = true;
    /**
     * Delay passed to KeyboardUtils.showSoftInputDelayed whenever the phone field is given the
     * keyboard.
     */
    private int keyboardDelay = 550;
    /**
     * A non-empty value means bind-phone mode (see isBindPhoneMode); the bound-phone dialog resets
     * it to "" to switch to plain login.
     */
    private String unionId;
    private String preActivityName;
    private LoginCallback loginCallback;
    /**
     * Set only after a successful code request and forwarded to the verification screen together
     * with the phone number.
     */
    private String verifyToken;
    /**
     * When non-empty, takes precedence over the stored login phone as the login-mode prefill.
     */
    private String userName;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras. Because
        // onInitParams overwrites every field, keys missing from the new intent reset to null or
        // false, and the mode is then reapplied.
        setIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            onInitParams(intent.getExtras());
        }
        setupLoginMode();
    }

    @Override
    protected void onInitParams(Bundle extras) {
        preActivityName = extras.getString("preActivityName");
        unionId = extras.getString("unionId");
        loginCallback = (LoginCallback) JsonUtils.deserialize(extras.getString("userLoginCallBack"));
        bottomStart = extras.getBoolean("bottomStart");
        userName = extras.getString("userName");
    }

    @Override
    protected int setContentView(){
        return R.layout.activity_user_login_phone;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Entry animation; finish applies the matching exit animation under the same flag.
        if (bottomStart){
            overridePendingTransition(R.anim.common_activity_bottom_in,R.anim.common_activity_stay_in);
        }

        mAppTitle.setLeftImageSrc(R.mipmap.icon_back_white);
        mAppTitle.setBackGroundColor(AppUtils.getColorRes(R.color.transparent));
        mAppTitle.setStatusBarVisible(true);
        LibImageButton leftView = mAppTitle.getLeftView();
        ImageView imageView = leftView.getImageView();
            // The back button container is scaled, and its icon gets an explicit 11 by 19 dp size
            // with a 15 dp left margin, aligned to the bottom.
            leftView.setLayoutParams(LayoutUtils.scaleLayoutParams(leftView, 80, 40));
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(11.0F),DeviceInfo.dpToPx(19.0F));
        ivParams.leftMargin = DeviceInfo.dpToPx(15.0F);
        ivParams.gravity = Gravity.BOTTOM;
        imageView.setLayoutParams(ivParams);

        mAppTitle.setRightImageWithListener(R.mipmap.common_service, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The service URL is read from preferences on every tap. When it is empty nothing
                // opens, but the exit hook still runs before returning so enter and exit stay
                // paired.
                String url = AppPreferences.getInstance().getString("SP_SERVICE_ONLINE");
                if (TextUtils.isEmpty(url)){
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                JFWebviewActivity.launchJFWebviewActivity(UserLoginPhoneActivity.this,url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ImageView rightImageView = mAppTitle.getRightView().getImageView();
            mAppTitle.getRightView().setLayoutParams(LayoutUtils.scaleLayoutParams(mAppTitle.getRightView(), 80, 40));
        LinearLayout.LayoutParams ivRightParams = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(18.0F),DeviceInfo.dpToPx(18.0F));
        ivRightParams.gravity = Gravity.BOTTOM;
        ivRightParams.rightMargin = DeviceInfo.dpToPx(7.0F);
        rightImageView.setLayoutParams(ivRightParams);

        // The clearable watcher reports text events through this handler. The button is enabled
        // only when getOriginText has exactly 11 characters, so ten digits keep it disabled;
        // clearing the field always disables it.
        ClearableTextWatcher.attachToEditText(mPhoneEditText, R.id.login_phone_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // text changed
                    case 100302:
                        if (mPhoneEditText.getOriginText().length() == 11){
                            mGetVertificationCpdeBt.setEnabled(true);
                        }else{
                            mGetVertificationCpdeBt.setEnabled(false);
                        }
                        break;
                    // text cleared
                    case 100305:
                        mGetVertificationCpdeBt.setEnabled(false);
                        break;
                }
            }
        });

        // The agreement sentence is the prefix followed by both link texts. The order of
        // highlights gives span index 0 to the service link and any other index to the privacy
        // link, which onSpanClick relies on.
        final String proxyService = AppUtils.getStringRes(R.string.login_type_phone_proxy_service);
        final String proxyPrivacy = AppUtils.getStringRes(R.string.login_type_phone_proxy_privacy);
        String proxyText = AppUtils.getStringRes(R.string.login_type_phone_proxy_text) + proxyService + proxyPrivacy;
        String[] highlights = new String[]{proxyService,proxyPrivacy};
        mProxyTextView.setClickableSpans(proxyText, highlights, R.color.white, R.color.common_white_alpha60, new TouchClickSpanTextView.OnSpanClickListener() {
            @Override
            public void onSpanClick(int index) {
                // The page config is parsed from preferences on each click; if parsing yields
                // null, the click opens nothing.
                String jsonPageConfig = AppPreferences.getInstance().getString("SP_PAGE_CONFIG");
                MeConfig meConfig = JsonParser.getInstance().fromJson(jsonPageConfig, MeConfig.class);
                if (index == 0){
                    if (meConfig != null){
                        PdfBrowseActivity.start(UserLoginPhoneActivity.this,proxyService,meConfig.register_policy);
                    }
                }else{
                    if (meConfig != null){
                        PdfBrowseActivity.start(UserLoginPhoneActivity.this,proxyPrivacy,meConfig.hidden_policy);
                    }
                }
            }
        });

        // The WeChat listener is set separately, in setupPhoneLoginMode only.
        mGetVertificationCpdeBt.setOnClickListener(this);
        mAccountLoginTextView.setOnClickListener(this);

        setupLoginMode();
    }

    /**
     * Picks the mode from unionId and records a page view named after it. Each call records one,
     * including calls from onNewIntent and the dialog's switch to login.
     */
    private void setupLoginMode(){
        if (isBindPhoneMode()){
            setupBindPhoneMode();
            TrackHelper.trackPage(this,"bindphone");
        }else{
            setupPhoneLoginMode();
            TrackHelper.trackPage(this,"phonelogin");
        }
    }

    @Override
    protected int statusBarColor() {
        return R.color.transparent;
    }

    /**
     * Hides account login and the switch layout, empties the phone field and always schedules the
     * keyboard, because no number is prefilled in this mode.
     */
    private void setupBindPhoneMode(){
        mAccountLoginTextView.setVisibility(View.GONE);
        mSwitchLayout.setVisibility(View.GONE);
        mBindPhoneTextView.setText(AppUtils.getStringRes(R.string.login_type_phone_bind_phone_tips));
        String loginPhone = "";
        mPhoneEditText.setText(loginPhone);
        KeyboardUtils.showSoftInputDelayed(mPhoneEditText,keyboardDelay);
    }

    private void setupPhoneLoginMode(){
        mAccountLoginTextView.setVisibility(View.VISIBLE);
        mSwitchLayout.setVisibility(View.VISIBLE);
        mWeiXinLogin.setOnClickListener(this);
        mBindPhoneTextView.setText(AppUtils.getStringRes(R.string.login_type_phone_bind_phone_num_tips));
        // Prefill order: userName if non-empty, otherwise the stored PHONE-type login phone. The
        // keyboard is scheduled only when both are empty.
        String loginPhone = UserSessionManager.getLoginPhone(UserSessionManager.LoginType.PHONE);
        if (!TextUtils.isEmpty(userName)){
            loginPhone = userName;
        }
        mPhoneEditText.setText(loginPhone);
        if (TextUtils.isEmpty(loginPhone)){
            KeyboardUtils.showSoftInputDelayed(mPhoneEditText,keyboardDelay);
        }
    }

    private boolean isBindPhoneMode(){
        return !TextUtils.isEmpty(unionId);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks are told apart by view identity. Each branch tracks an action first, with the
        // code button tracking a different event in each mode.
        if (v == mGetVertificationCpdeBt){
            if (isBindPhoneMode()){
                TrackHelper.runAction(this,TrackEvent.bindphone_getcode);
            }else{
                TrackHelper.runAction(this,TrackEvent.phonelogin_getcode);
            }
            onGetCodeClicked();
        }else if (v == mWeiXinLogin){
            TrackHelper.runAction(this,TrackEvent.phonelogin_wechat_login);
            loginWithWechat(loginCallback);
        }else if (v == mAccountLoginTextView){
            openAccountLogin();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openAccountLogin(){
        UserLoginAccountActivity.launch(this,loginCallback);
    }

    /**
     * Validation uses ValidationUtils.isValidPhone, which is separate from the 11-character enable
     * rule. On failure a toast is shown and no request is sent.
     */
    private void onGetCodeClicked(){
        String phone = mPhoneEditText.getOriginText();
        if (!ValidationUtils.isValidPhone(phone)){
            PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_phone_check_error_tips));
            return;
        }

        requestSmsCode(phone);
    }

    private void requestSmsCode(final String phone){
        // Marks the code type as SMS before the request goes out.
        UserSessionManager.setIdCodeType(UserSessionManager.IdCodeType.SMSCODE);

        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
        verifyCodeRequest.mobile = phone;
        // unionId is sent only in bind mode and an empty string otherwise.
        verifyCodeRequest.unionId = isBindPhoneMode() ? unionId : "";

        ApiRequestConfig config = ApiRequestConfig.getInstance().userLoginVcodeApi();
        // Two request objects are built from the same config: this one carries the parameters, and
        // RequestFactory combines it with the other into a call whose body parses as
        // LoginResponse.
        com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest request = new com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest(config);
        request.setParam(verifyCodeRequest);
        NetRequest rpcRequest = RequestFactory.create(new ApiRequest(config), request, LoginResponse.class);

        NetFrame.getForegroundCaller().execute(rpcRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse response, RequestInfo requestInfo) {
                LoginResponse loginResponse = (LoginResponse) response.getPreParseResponseBody();

                if (loginResponse == null) {
                    return;
                }
                // Only code "0000" with non-null data proceeds; in every other case this handler
                // does nothing.
                if ("0000".equals(loginResponse.code)) {

                    if (loginResponse.data == null){
                        return;
                    }

                    // bindFlag matters only in bind mode, where it shows the dialog instead of
                    // sending the user on and leaves verifyToken unchanged. In login mode the flag
                    // is ignored.
                    if (loginResponse.data.bindFlag && isBindPhoneMode()) {
                        showBindPhoneDialog();
                        return;
                    }

                    verifyToken = loginResponse.data.loginVToken;

                    PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_phone_anthor_code_send_sms));

                    // The verification screen gets the unionId only in bind mode; its result
                    // returns through onBasicActivityResult.
                    if (isBindPhoneMode()){
                        UserLoginVerificationActivity.start(UserLoginPhoneActivity.this,phone,verifyToken,unionId,loginCallback);
                    }else{
                        UserLoginVerificationActivity.start(UserLoginPhoneActivity.this,phone,verifyToken,"",loginCallback);
                    }

                }
            }
        });

    }

    /**
     * One button clears unionId and reruns setupLoginMode, turning the screen into login mode and
     * overwriting the field with the login prefill. The other button just empties the field so a
     * different number can be entered.
     */
    private void showBindPhoneDialog(){
        String dialogTitle = AppUtils.getStringRes(R.string.login_type_phone_dialog_check_phone_title);
        String leftText = AppUtils.getStringRes(R.string.login_type_phone_dialog_sms_code);
        String rightText = AppUtils.getStringRes(R.string.login_type_phone_dialog_bind_phonenum);
        new ConfirmDialog(this, dialogTitle,
                leftText,
                rightText, new ConfirmDialog.LayoutProvider() {
            @Override
            public void bindContentView(View contentView) {
                TextView textView = contentView.findViewById(R.id.phone_binded_num);
                String phone = mPhoneEditText.getOriginText();
                // The entered number is shown formatted by FormatUtils; if the view is missing or
                // the number is empty, the layout's default text stays.
                if (textView != null && !TextUtils.isEmpty(phone)){
                    String format = String.format(AppUtils.getStringRes(R.string.login_type_phone_dialog_has_bind_phone_num), FormatUtils.formatPhoneNumber(phone));
                    textView.setText(format);
                }
            }

            @Override
            public int getLayoutResId() {
                return R.layout.dialog_layout_child_check_phone_binded;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        unionId = "";
                        setupLoginMode();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        mPhoneEditText.setText("");
                        break;
                }
            }
        });
    }

    @Override
    protected void onBasicActivityResult(int requestCode, Bundle extras) {
        // Results are identified by the class hash of the verification or account screen, and
        // either one finishes this screen with its own class hash. The super call still runs
        // afterwards in every case.
        if (requestCode == AppUtils.getClassHash(UserLoginVerificationActivity.class) || requestCode == AppUtils.getClassHash(UserLoginAccountActivity.class)){
            finishWithResult(AppUtils.getClassHash(UserLoginPhoneActivity.class));
        }
        super.onBasicActivityResult(requestCode, extras);
    }

    @Override
    protected void backToParentActivity() {
        // Failure is reported only when a callback exists and the previous screen was not the
        // login type chooser; otherwise the screen just closes.
        if (loginCallback != null && !AppUtils.getSimpleClassName((Object) UserLoginTypeChooseActivity.class).equals(preActivityName)){
            loginCallback.onLoginFailed();
        }
        finish();
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish so it replaces the default transition,
        // mirroring the entry animation chosen in setupViews.
        super.finish();
        if (bottomStart){
            overridePendingTransition(R.anim.common_activity_stay_in,R.anim.common_activity_bottom_out);
        }
    }

	@Override
	protected void onRestart() {
		// The lifecycle overrides below wrap each super call in performance instrumentation hooks:
		// begin calls run before super and end calls after.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so that any work in the base onCreate falls inside
		// the traced span.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
}
