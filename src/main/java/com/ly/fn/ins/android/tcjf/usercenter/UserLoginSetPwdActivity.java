/*
 * Lets the user type a new password twice and sends it to one of two server endpoints, depending
 * on which screen opened this page. The two static starters put the caller's simple class name in
 * the intent extras, and the reset starter also adds mobile and resetToken. onInitParams reads
 * these back, and isForgetPwdFlow compares the name with UserLoginWhiteVertificationActivity. That
 * comparison picks the title, whether the skip button shows, and which request submitPassword
 * sends. Text watchers on both fields clear the error hints and call updateSubmitState. Submit,
 * skip and back all leave through finishWithForgetFlag, which returns the flow flag to the caller.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.login.PasswordChangeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.PasswordResetRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ApiRequestConfig;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ApiResult;
import com.ly.fn.ins.android.tcjf.app.net.api.login.SimpleResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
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
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.NetFrame;

/**
 * 密码设置确认页
 * <ul>
 *     <li>登录密码设置</li>
 *     <li>忘记密码</li>
 * </ul>
 */
@NBSInstrumented
public class UserLoginSetPwdActivity extends JFBasicActivity implements View.OnClickListener {

    /**
     * Filled by the generated binding class before setupViews runs; initViews only hides its
     * bottom line.
     */
    @BindView(R.id.login_set_pwd_appTitle)
    AppTitleView mAppTitle;

    @BindView(R.id.login_set_pwd_title)
    TextView mTitleView;
    @BindView(R.id.login_set_pwd_toggle)
    ToggleButton mPwdToggleButton;
    @BindView(R.id.login_set_pwd_error)
    TextView mSetPwdErrorTv;
    @BindView(R.id.login_set_pwd_error_again)
    TextView mSetPwdErrorAgainTv;
    @BindView(R.id.login_set_pwd_editText)
    EditText mPwdEditTextView;
    @BindView(R.id.login_set_pwd_again_editText)
    EditText mPwdAgainEditTextView;
    /**
     * Match tick: shown when the trimmed texts of the two fields are equal, and hidden whenever
     * either field is empty.
     */
    @BindView(R.id.login_set_pwd_check)
    ImageView mCheckImageView;
    @BindView(R.id.set_pwd_submit)
    Button mSubmitButton;
    /**
     * Visible only outside the forget flow, as set in initViews.
     */
    @BindView(R.id.set_pwd_skip)
    Button mSkipButton;
    /**
     * The two layouts are handed to ClearableTextWatcher.attach, which finds each field and its
     * clear button by id inside them.
     */
    @BindView(R.id.login_set_pwd_layout)
    RelativeLayout mPwdLayout;
    @BindView(R.id.login_set_pwd_again_layout)
    RelativeLayout mPwdAgainLayout;

    /**
     * Passed unchanged as the second argument to KeyboardUtils.showSoftInputDelayed in initViews;
     * nothing else reads it.
     */
    private int maxInputLength = 550;

    /**
     * Must be non-null by the time initViews runs, because isForgetPwdFlow calls equals on it.
     */
    private String preActivityName;
    /**
     * Only startWithResetToken supplies mobile and resetToken; they are copied into the reset
     * request unchanged.
     */
    private String mobile;
    private String resetToken;

    /**
     * {@inheritDoc}
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_user_login_set_pwd;
    }

    /**
     * 启动密码设置
     */
    public static void start(JFBasicActivity activity) {
        Intent intent = new Intent(activity, UserLoginSetPwdActivity.class);

        Bundle mBundle = new Bundle();
        // This caller name is all that later decides the flow; no mobile or resetToken is stored
        // here.
        mBundle.putString("preActivityName", AppUtils.getSimpleClassName(activity));
        intent.putExtras(mBundle);

        // Both starters use request code 0, and the page always answers through finishWithResult
        // in finishWithForgetFlag.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 通过重置密码页跳转进入密码设置页
     */
    public static void startWithResetToken(JFBasicActivity activity, String mobile, String resetToken) {
        Intent intent = new Intent(activity, UserLoginSetPwdActivity.class);

        Bundle mBundle = new Bundle();
        // The flow still depends on the caller's class name, not on whether a resetToken was
        // given.
        mBundle.putString("preActivityName", AppUtils.getSimpleClassName(activity));
        mBundle.putString("mobile", mobile);
        mBundle.putString("resetToken", resetToken);
        intent.putExtras(mBundle);

        activity.startActivityForResult(intent, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Keys match those written by start and startWithResetToken; after start, mobile and
        // resetToken read back as null.
        preActivityName = savedInstanceState.getString("preActivityName");
        mobile = savedInstanceState.getString("mobile");
        resetToken = savedInstanceState.getString("resetToken");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initViews();

    }

    /**
     * 初始化View
     */
    private void initViews() {
        // app title 底部线条
        mAppTitle.getLine().setVisibility(View.GONE);

        // In the forget flow the skip button is hidden, so the user can only leave by a successful
        // submit or by going back.
        if (isForgetPwdFlow()) {
            mTitleView.setText(AppUtils.getStringRes(R.string.login_type_phone_set_pwd_forget_title));
            mSkipButton.setVisibility(View.GONE);
        } else {
            mTitleView.setText(AppUtils.getStringRes(R.string.login_type_phone_set_pwd_title));
            mSkipButton.setVisibility(View.VISIBLE);
        }

        //设置密码操作
        mPwdToggleButton.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mSkipButton.setOnClickListener(this);

        // One span with the dip flag set (14dp) is applied over the full length of both hint
        // strings, so only the hint text is resized.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        SpannableString spStrOne = new SpannableString(AppUtils.getStringRes(R.string.login_type_phone_set_pwd_hint_text));
        spStrOne.setSpan(ass, 0, spStrOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPwdEditTextView.setHint(spStrOne);

        SpannableString spStrTwo = new SpannableString(AppUtils.getStringRes(R.string.login_type_phone_set_pwd_hint_again_text));
        spStrTwo.setSpan(ass, 0, spStrTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPwdAgainEditTextView.setHint(spStrTwo);

        // Brings up the keyboard on the first field once the views are ready.
        KeyboardUtils.showSoftInputDelayed(mPwdEditTextView, maxInputLength);

        // 100302 / 100305 为输入框回调的消息类型
        ClearableTextWatcher.attach(mPwdLayout, R.id.login_set_pwd_editText, R.id.set_pwd_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                // For the first field both message types clear both error hints, since the
                // mismatch hint under the second field depends on this field too, and then
                // recompute submit state.
                switch (msg.what) {
                    case 100302:
                    case 100305:
                        showFieldError(mPwdEditTextView, mSetPwdErrorTv, "");
                        showFieldError(mPwdAgainEditTextView, mSetPwdErrorAgainTv, "");
                        updateSubmitState();
                        break;
                }
            }
        });

        ClearableTextWatcher.attach(mPwdAgainLayout, R.id.login_set_pwd_again_editText, R.id.set_pwd_again_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100302:
                        showFieldError(mPwdEditTextView, mSetPwdErrorTv, "");
                        showFieldError(mPwdAgainEditTextView, mSetPwdErrorAgainTv, "");
                        // Only this message type on the second field refreshes the tick, and it
                        // compares trimmed text, so "abc " and "abc" count as a match.
                        if (TextUtils.equals(mPwdEditTextView.getText().toString().trim(), mPwdAgainEditTextView.getText().toString().trim())) {
                            mCheckImageView.setVisibility(View.VISIBLE);
                        } else {
                            mCheckImageView.setVisibility(View.GONE);
                        }
                        updateSubmitState();
                        break;
                    // This type clears the hints and recomputes submit state but leaves the tick
                    // as it is.
                    case 100305:
                        showFieldError(mPwdEditTextView, mSetPwdErrorTv, "");
                        showFieldError(mPwdAgainEditTextView, mSetPwdErrorAgainTv, "");
                        updateSubmitState();
                        break;
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Each return path below calls onClickEventExit, so the enter and exit tracing calls stay
        // paired; a new early return must do the same.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == mPwdToggleButton) {
            // One toggle controls both fields: checked shows plain text, unchecked masks both
            // fields again.
            if (mPwdToggleButton.isChecked()) { // 显示
                mPwdEditTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPwdAgainEditTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else { // 隐藏
                mPwdEditTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPwdAgainEditTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (v == mSubmitButton) {

            //密码
            String password = mPwdEditTextView.getText().toString().trim();
            String passwordAgain = mPwdAgainEditTextView.getText().toString().trim();

            // Checks run in order (first field format, second field format, then equality), and
            // only the first failure sets a hint before returning.
            if (!ValidationUtils.isValidPassword(password)) {
                showFieldError(mPwdEditTextView, mSetPwdErrorTv, AppUtils.getStringRes(R.string.login_type_account_pwd_error_tips));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (!ValidationUtils.isValidPassword(passwordAgain)) {
                showFieldError(mPwdAgainEditTextView, mSetPwdErrorAgainTv, AppUtils.getStringRes(R.string.login_type_account_pwd_error_tips));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Compares the trimmed values, which are the same strings that get submitted.
            if (!TextUtils.equals(password, passwordAgain)) {
                showFieldError(mPwdAgainEditTextView, mSetPwdErrorAgainTv, AppUtils.getStringRes(R.string.login_type_phone_set_pwd_not_same_error_tips));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Both strings go to the server even though they are equal at this point.
            submitPassword(password, passwordAgain);

        } else if (v == mSkipButton) {
            // Skip is only visible outside the forget flow, so this result carries isForgetPwd
            // false.
            finishWithForgetFlag();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * [接口调用]提交密码
     *
     * @param passWord1 密码
     * @param passWord2 确认密码
     */
    public void submitPassword(String passWord1, String passWord2) {
        // onClick only reaches this with validated input, but the method is public, so other
        // callers get a toast instead of an empty request.
        if (TextUtils.isEmpty(passWord1) || TextUtils.isEmpty(passWord2)) {
            PopupHelper.showToast("请输入登录密码");
            return;
        }

        // For example, when opened from UserLoginWhiteVertificationActivity the reset endpoint
        // also gets resetToken and mobile; from any other caller only the two passwords go to the
        // set-password endpoint.
        if (isForgetPwdFlow()) {
            submitResetPassword(passWord1, passWord2);
        } else {
            submitLoginPassword(passWord1, passWord2);
        }
    }

    /**
     * [接口调用]提交登录密码
     *
     * @param passWord1 密码
     * @param passWord2 确认密码
     */
    private void submitLoginPassword(String passWord1, String passWord2) {
        PasswordChangeRequest request = new PasswordChangeRequest();
        request.passWord1 = passWord1;
        request.passWord2 = passWord2;

        ApiRequestConfig requestConfig = ApiRequestConfig.getInstance()
                .userAccountSetPasswordApi();
        ApiRequest apiRequest = new ApiRequest(requestConfig);
        apiRequest.setParam(request);
        // The config is wrapped twice, once in the app net ApiRequest and once in the imported
        // ApiRequest that holds the params, and the body is parsed as ApiResult.
        NetRequest netRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(requestConfig), apiRequest, ApiResult.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                ApiResult response = (ApiResult) jsonResponse.getPreParseResponseBody();

                // A null body, or any code other than "0000", leaves the page open and does
                // nothing more in this handler.
                if (response == null) {
                    return;
                }

                if ("0000".equals(response.code)) {
                    finishWithForgetFlag();
                    PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_account_set_pwd_success));
                }
            }
        });
    }

    /**
     * [接口调用]提交重置密码
     *
     * @param passWord1 密码
     * @param passWord2 确认密码
     */
    private void submitResetPassword(String passWord1, String passWord2) {
        // Same steps as submitLoginPassword, but with the reset endpoint, the launch values mobile
        // and resetToken, and SimpleResponse as the body type.
        PasswordResetRequest request = new PasswordResetRequest();
        request.resetToken = resetToken;
        request.mobile = mobile;
        request.passWord1 = passWord1;
        request.passWord2 = passWord2;

        ApiRequestConfig requestConfig = ApiRequestConfig.getInstance()
                .userAccountResetPasswordApi();
        ApiRequest apiRequest = new ApiRequest(requestConfig);
        apiRequest.setParam(request);
        NetRequest netRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(requestConfig), apiRequest, SimpleResponse.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                SimpleResponse response = (SimpleResponse) jsonResponse.getPreParseResponseBody();
                if (response == null) {
                    return;
                }

                // Only "0000" closes the page and shows the success toast; other codes do nothing
                // here.
                if ("0000".equals(response.code)) {
                    finishWithForgetFlag();
                    PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_account_set_pwd_success));
                }
            }
        });
    }

    /**
     * 更新提交按钮状态
     */
    public void updateSubmitState() {
        // Trims both fields first. For example, a first field holding only spaces trims to empty,
        // which hides the tick and disables submit.
        String password = mPwdEditTextView.getText().toString().trim();
        String passwordAgain = mPwdAgainEditTextView.getText().toString().trim();

        //输入框编辑情况下
        if (TextUtils.isEmpty(password)) {
            mCheckImageView.setVisibility(View.GONE);
            mSubmitButton.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(passwordAgain)) {
            mCheckImageView.setVisibility(View.GONE);
            mSubmitButton.setEnabled(false);
            return;
        }


        //当两次输入的密码均不为空，则提交按钮可操作
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordAgain)) {
            mSubmitButton.setEnabled(true);
        }
    }

    /**
     * 显示输入框错误提示
     */
    private void showFieldError(EditText editText, TextView textView, String errorMessage) {
        // Null views are ignored. An empty message restores the white underline and clears the
        // text, while any other message turns the underline red and shows the message.
        if (editText == null || textView == null) {
            return;
        }

        if (TextUtils.isEmpty(errorMessage)) {
            editText.setBackground(AppUtils.getDrawableRes(R.drawable.common_bg_white_bottom_line_1px));
        } else {
            editText.setBackground(AppUtils.getDrawableRes(R.drawable.common_bg_red_bottom_line_1px));
        }

        textView.setText(errorMessage);
    }

    /**
     * 判断是否为忘记密码流程
     *
     * @return true:忘记密码流程; false:非忘记密码流程
     **/
    private boolean isForgetPwdFlow() {
        // True only when the launcher's simple class name equals that of
        // UserLoginWhiteVertificationActivity.
        if (preActivityName.equals(AppUtils.getSimpleClassName((Object) UserLoginWhiteVertificationActivity.class))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 回调传递是否为忘记密码流程参数，并关闭当前页面
     **/
    private void finishWithForgetFlag() {
        // Skip, back and both successful submits all end here, so the caller always gets
        // isForgetPwd together with a result code taken from this class's hash.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isForgetPwd", isForgetPwdFlow());
        finishWithResult(AppUtils.getClassHash(UserLoginSetPwdActivity.class), bundle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void backToParentActivity() {
        // Going back returns the same result as skip, so the caller can't tell the two apart from
        // the bundle alone.
        finishWithForgetFlag();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end mark comes after it, so the base class
        // setup falls inside the traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press and then defers to the base class, whose return value is passed
        // back unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override below wraps the super call with begin and end tracing marks
        // named after the runtime class.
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
        // Start and stop are reported to the application state monitor before the super call.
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
