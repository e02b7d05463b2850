/*
 * Shows a login-method chooser that slides up from the bottom and offers WeChat or phone login.
 * Callers open it through startForResult, which packs an optional LoginCallback into the extras as
 * JSON. onInitParams unpacks it into callBack, which is handed to whichever login path the user
 * picks and told of failure in backToParentActivity. When the phone-login screen reports back,
 * this screen finishes and passes its own class hash as the result code. The lifecycle, key and
 * click overrides wrap the inherited behaviour in NBS tracing calls.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.track.TrackEvent;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.views.AppTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.JsonUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.misc.LayoutUtils;
import com.norvovo.jfapplib.widges.imageview.LibImageView;
import com.norvovo.jfpublib.widge.LibImageButton;

@NBSInstrumented
public class UserLoginTypeChooseActivity extends UserLoginTypeActivity implements View.OnClickListener {

    @BindView(R.id.login_type_appTitle)
    AppTitleView mAppTitle;
    @BindView(R.id.login_type_weixin)
    LibImageView mWeiXinLoginBt;
    @BindView(R.id.login_type_phone)
    Button mPhoneLoginBt;
    /**
     * Set only in onInitParams and may be null when startForResult got no callback;
     * backToParentActivity checks for null, while onClick passes it on as is.
     */
    private LoginCallback callBack;

    /**
     * The key "userLoginCallBack" must match the one read in onInitParams; with a null callback
     * the key is simply left out of the extras.
     */
    public static void startForResult(JFBasicActivity activity,
                                      int REQUEST_CODE, LoginCallback callBack) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (callBack != null) {
            bundle.putString("userLoginCallBack", JsonUtils.serialize(callBack));
        }
        intent.putExtras(bundle);
        intent.setClass(activity, UserLoginTypeChooseActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_login_type;
    }

    @Override
    protected int statusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // Reads the JSON written by startForResult back into a LoginCallback.
        callBack = (LoginCallback) JsonUtils.deserialize(bundle.getString("userLoginCallBack"));
   }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Bottom-in enter animation; finish applies the matching bottom-out exit.
        overridePendingTransition(R.anim.common_activity_bottom_in,
                R.anim.common_activity_stay_in);

        mAppTitle.setLeftImageSrc(R.mipmap.icon_back_white);
        LibImageButton leftView = mAppTitle.getLeftView();
        ImageView image = leftView.getImageView();
        // The back button gets scaled layout params, and its icon below is fixed at 11 by 19 dp,
        // 15 dp from the left and pinned to the bottom of the button.
        leftView.setLayoutParams(LayoutUtils.scaleLayoutParams(leftView, 80, 40));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DeviceInfo.dpToPx(11.0F), DeviceInfo.dpToPx(19.0F));
        layoutParams.leftMargin = DeviceInfo.dpToPx(15.0F);
        layoutParams.gravity = Gravity.BOTTOM;

        image.setLayoutParams(layoutParams);
        // A transparent title bar with a visible status bar, matching the transparent colour
        // returned by statusBarColor.
        mAppTitle.setBackGroundColor(AppUtils.getColorRes(R.color.transparent));
        mAppTitle.setStatusBarVisible(true);

        mWeiXinLoginBt.setOnClickListener(this);
        mPhoneLoginBt.setOnClickListener(this);

        TrackHelper.trackPage(this, "loginway");
    }

    @Override
    protected void backToParentActivity() {
        Intent intent = new Intent();
        // Backing out still reports RESULT_OK, marked by status "1" in the extras, and the
        // callback, if any, hears onLoginFailed before the parent handling runs.
        intent.putExtra("status", "1");
        setResult(RESULT_OK, intent);
        if (callBack != null) {
            callBack.onLoginFailed();
        }

        super.backToParentActivity();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Views are matched by identity against the bound fields; each branch logs its tracking
        // event before starting that login path with the same callBack.
        if (v == mWeiXinLoginBt) {
            TrackHelper.runAction(this, TrackEvent.loginway_wechat_login);
            loginWithWechat(callBack);
        } else if (v == mPhoneLoginBt) {
            TrackHelper.runAction(this, TrackEvent.loginway_phone_login);
            UserLoginPhoneActivity.start(this, false, callBack);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onBasicActivityResult(int resultCode, Bundle data) {
        // The phone-login screen reports back with its class hash as the result code, and this
        // screen then finishes, passing its own class hash; super is still called for every result
        // code.
        if (resultCode == AppUtils.getClassHash(UserLoginPhoneActivity.class)) {
            finishWithResult(AppUtils.getClassHash(UserLoginTypeChooseActivity.class));
        }

        super.onBasicActivityResult(resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();

        // The exit animation is set after super.finish so the screen slides out downwards,
        // mirroring the enter animation in setupViews.
        overridePendingTransition(R.anim.common_activity_stay_in,
                R.anim.common_activity_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing starts before the inherited onCreate runs and ends after it; the other
        // lifecycle overrides bracket their super calls the same way.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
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
}
