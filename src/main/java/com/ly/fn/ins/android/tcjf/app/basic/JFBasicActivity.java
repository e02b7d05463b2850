/*
 * Abstract base for the app's activities. onCreate passes intent extras to onInitParams, sets the
 * layout from the subclass's id, binds views and calls setupViews, then styles the status bar,
 * page title and notch padding. Between onResume and onPause it holds receivers for token loss,
 * upgrade and APK install. From onCreate to onDestroy it stays on the default EventBus, so
 * EventMessage posts addressed to its exact class reach onEventBusRefresh. A tracked current
 * fragment links the two switchFragment variants, the back-stack listener and the back button.
 */
package com.ly.fn.ins.android.tcjf.app.basic;

import de.greenrobot.event.EventBus;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.constants.AppConstants;
import com.ly.fn.ins.android.tcjf.app.event.EventMessage;
import com.ly.fn.ins.android.tcjf.usercenter.LoginCallback;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.utils.upgrade.JFAppUpgradeInstallReceiver;
import com.ly.fn.ins.android.utils.upgrade.UpgradeUtils;
import com.ly.fn.ins.android.xgpush.PushTokenManager;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.constant.RequestCodes;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.misc.BasicActivity;
import com.norvovo.jfapplib.misc.DialogUtils;
import com.norvovo.jfapplib.misc.LayoutUtils;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.shake.ShakeListener;
import com.norvovo.jfpublib.utils.StatusBarUtils;
import com.norvovo.jfpublib.utils.SystemBarTintManager;
import com.norvovo.jfpublib.widge.LibImageButton;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.track.model.PageData;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply onInitParams, setupViews and the layout resource id; onInitParams is skipped
 * when the launching intent has no extras.
 */
public abstract class JFBasicActivity extends BasicActivity {
    public JFBasicActivity() {

    }

    /**
     * Fragment that switchFragment detaches before replacing; it is updated by the back-stack
     * listener and by the untagged switchFragment.
     */
    private Fragment mCurFragment = null;

    private FragmentManager mFragmentManager = null;

    /**
     * Created from onCreate only in debug builds and released in onDestroy.
     */
    protected ShakeListener mShakeListener = null;

    /**
     * Built on the first tint call and reused by later ones.
     */
    private SystemBarTintManager tintManager;

    /**
     * 身份无效监听
     */
    private TokenInvalidReceiver mTokenInvalidReceiver = new TokenInvalidReceiver();

    /**
     * <p>
     * 升级监听
     * <p>
     */
    private AppUpgradeReceiver mAppUpgradeReceiver = new AppUpgradeReceiver();

    /**
     * <p>
     * 应用安装监听
     * <p>
     */
    private JFAppUpgradeInstallReceiver mApkInstallReceiver = new JFAppUpgradeInstallReceiver();

    /**
     * 身份无效Action
     */
    private IntentFilter mTokenFilterAction = new IntentFilter(AppConstants.tokenDisabledAction);

    /**
     * <p>
     * 应用安装Action
     * <p>
     */
    private IntentFilter mApkInstallAction = new IntentFilter("com.android.lib.upgrade.apkInstallAction");

    /**
     * <p>
     * 升级Action
     * <p>
     */
    private IntentFilter mAppUpgradeAction = new IntentFilter(UpgradeUtils.UPGRADE_ACTION);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags the performance agent with the current user id each time an activity of this type
        // is created.
        NBSAppAgent.setUserIdentifier(UserSessionManager.getCurrentUserId());

        // 重置退出相关状态
        AppMainForJF.resetBackPressState();

        // Both checks are needed because getExtras can return null; in that case subclasses get no
        // onInitParams call.
        if (this.getIntent() != null && this.getIntent().getExtras() != null)
            this.onInitParams(this.getIntent().getExtras());

        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // After a back-stack change, the fragment at index entryCount-1 of the manager's
                // list becomes current. It is skipped when the stack is empty, the list is null,
                // or the count is not below the list size. Example: 2 entries and 3 fragments
                // select fragments[1].
                int entryCount = mFragmentManager.getBackStackEntryCount();
                if (entryCount == 0) return;
                List<Fragment> fragments = mFragmentManager.getFragments();
                if (fragments == null) return;
                if (entryCount >= fragments.size()) return;
                mCurFragment = fragments.get(entryCount - 1);
            }
        });

        // Registration here is paired with the unregister in onDestroy; onEvent is the handler the
        // bus calls.
        EventBus.getDefault().register(this);

        // setContentView() here is the abstract method returning a layout id, passed to the
        // framework overload; ButterKnife binding must follow so that the views exist.
        this.setContentView(setContentView());
        ButterKnife.bind(this);

        // 开始渲染
        setupViews(savedInstanceState);
        // 窗口沉浸式
        openTranslucentStatusBar();
        // 初始化标题
        initPageTitle();
        // 兼容刘海屏
        tintNotchsupport();
        // 摇一摇监听
        if (AppUtils.isDebug()) {
            // The shake toast that names the current activity is wired only in debug builds.
            setShakeListener();
        }

    }

    /**
     * 窗口沉浸式
     */
    private void openTranslucentStatusBar() {
        // Opens translucency with an empty class array, then tints the status bar with
        // statusBarColor().
        StatusBarUtils.openTranslucent(this, new Class[]{});
        refreshStatuBarColor();
    }

    /**
     * Override to change the color resource used on creation and by refreshStatuBarColor.
     */
    protected int statusBarColor() {
        return R.color.app_theme_color;
    }

    protected void refreshStatuBarColor() {
        setStatusBarTintResource(statusBarColor());
    }

    /**
     * Applies the resource both through StatusBarUtils and through the tint manager, with
     * navigation bar tinting turned off.
     */
    protected void setStatusBarTintResource(int colorRes) {
        StatusBarUtils.setStatusBarColor(this, colorRes);

        if (tintManager == null) {
            tintManager = new SystemBarTintManager(this);
        }

        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        tintManager.setStatusBarTintResource(colorRes);
    }

    /**
     * Like setStatusBarTintResource, but takes a color value rather than a resource id and skips
     * StatusBarUtils.
     */
    protected void setStatusBarTintColor(int color) {

        if (tintManager == null) {
            tintManager = new SystemBarTintManager(this);
        }

        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        tintManager.setStatusBarTintColor(color);
    }

    /****
     * 防截屏标识
     *
     * @param disableScreenshot true 禁止截屏 false 允许截屏
     */
    protected void disableScreenshot(boolean disableScreenshot) {
        // FLAG_SECURE is added only in non-debug builds, and passing false does not clear a flag
        // already set.
        if (disableScreenshot && !AppUtils.isDebug()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * 用界面自身的标题设置界面名称
     */
    protected void setTitle() {
        // Reuses the activity's own label as the page title.
        setTitle((String) this.getTitle());
    }

    /*
         *  重写系统的设置标题方法
         */
    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }


    /**
     * 设置界面的名称
     *
     * @param title
     */
    public void setTitle(String title) {
        // Writes only into a LibImageButton with the common_page_title id; layouts without one
        // ignore the call.
        View v = this.findViewById(R.id.common_page_title);
        if (v != null && v instanceof LibImageButton) {
            ((LibImageButton) v).setText(title);
        }
    }


    /**
     * Pops one fragment while more than one back-stack entry remains. With one or no entries, or a
     * null fragment list, it leaves through backToParentActivity.
     */
    public void gobackButtonClick() {
        if (mFragmentManager.getFragments() == null) {
            backToParentActivity();
            return;
        }
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            mFragmentManager.popBackStack();
        } else {
            backToParentActivity();
        }
    }


    /**
     * 当子Activity没有重载对titlebar的操作时用此法，设置标题，绑定返回按钮
     */
    protected void initPageTitle() {

        // The back button and title are wired only when the layout holds LibImageButton views with
        // these shared ids.
        View v = this.findViewById(R.id.common_page_goback);
        if (v != null && v instanceof LibImageButton) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    gobackButtonClick();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        v = this.findViewById(R.id.common_page_title);
        if (v != null && v instanceof LibImageButton) {
            LibImageButton page_title = (LibImageButton) v;
            // Blank title text from the layout is replaced by the activity's label; non-empty text
            // is kept.
            String titleName = page_title.getTextView().getText().toString().trim();
            if (titleName.length() < 1) {
                setTitle();
            }
        }
    }


    /**
     * 为兼容刘海屏,给状态栏layout设置高度,保持其内容居中
     */
    private void tintNotchsupport() {

        // Layouts without status_bar_layout are left alone. Otherwise the view's LinearLayout
        // params get the device's status bar height.
        View statusBarLayout = findViewById(R.id.status_bar_layout);
        if (statusBarLayout == null) return;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarLayout.getLayoutParams();
        layoutParams.height = DeviceInfo.getStatusBarHeight();
        statusBarLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置摇一摇功能
     */
    protected void setShakeListener() {
        // Reuses an existing listener; the handler toasts the simple class name of the top
        // activity.
        if (mShakeListener == null) {
            mShakeListener = new ShakeListener(this);
        }

        if (mShakeListener != null) {
            mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                   @Override
                   public void onShake() {
                       DialogUtils.showToast(AppUtils.getSimpleClassName(ActivityStack.getCurrentActivity()));
                   }
               }
            );
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Font scale is reset after the base context is attached.
        LayoutUtils.resetFontScale(this, newBase);
    }


    protected abstract void onInitParams(Bundle params);

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract int setContentView();

    @Override
    protected void onResume() {
        super.onResume();

        // Each receiver registered here is unregistered in onPause, keeping the pairs balanced.
        // The token receiver accepts only broadcasts from senders holding tokenDisabledPermission.
        PushTokenManager.reportActivityStarted(this);

        // 身份无效监听
        registerReceiver(mTokenInvalidReceiver, mTokenFilterAction, AppConstants.tokenDisabledPermission, null);

        // 应用安装监听
        registerReceiver(mApkInstallReceiver, mApkInstallAction);

        // 升级监听
        registerReceiver(mAppUpgradeReceiver, mAppUpgradeAction);

        isAppOnForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();

        isAppOnForeground();
    }

    @Override
    public void finish() {
        // Any popup is dismissed before finishing; onDestroy dismisses again for activities
        // destroyed without finish.
        PopupHelper.dismissDialog();
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        PushTokenManager.reportActivityStopped(this);

        // 身份无效监听
        unregisterReceiver(mTokenInvalidReceiver);

        // 应用安装监听
        unregisterReceiver(mApkInstallReceiver);

        // 升级监听
        unregisterReceiver(mAppUpgradeReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {

        PopupHelper.dismissDialog();

        // Leaves the bus before super.onDestroy, then stops the shake listener.
        EventBus.getDefault().unregister(this);

        super.onDestroy();

        // 资源回收
        stopShakeListener();
    }

    private void stopShakeListener() {
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }
    }

    /**
     * All three overloads defer to basicActivityFinish; the int-only one passes a null bundle.
     */
    public void finishWithResult(Bundle paras) {
        basicActivityFinish(paras);
    }

    public void finishWithResult(int resultCode, Bundle paras) {
        basicActivityFinish(resultCode, paras);
    }

    public void finishWithResult(int resultCode) {
        basicActivityFinish(resultCode, null);

    }

    protected Fragment getFragment(String key) {
        return mFragmentManager.findFragmentByTag(key);
    }

    public FragmentManager getmFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Returns the first non-null visible fragment in the manager's list, or null when there is
     * none or the list is null.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = mFragmentManager.getFragments();

        if (null == fragments)
            return null;

        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * Tagged variant: it retains the new fragment across configuration changes and adds slide
     * animations only when the back stack is non-empty. It detaches the current fragment if any
     * and records the transaction on the back stack under the tag. It leaves mCurFragment to the
     * back-stack listener, and does nothing for a null fragment or a finishing activity.
     */
    protected void switchFragment(String tag, int layoutId, Fragment to) {
        if (isFinishing()) return;
        if (to == null) return;
        to.setRetainInstance(true);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mFragmentManager.getFragments() != null && mFragmentManager.getBackStackEntryCount() > 0) {
            ft.setCustomAnimations(R.anim.common_activity_right_in,
                    R.anim.common_activity_left_out, R.anim.common_activity_left_in, R.anim.common_activity_right_out);
        }
        if (mCurFragment != null)
            ft.detach(mCurFragment).replace(layoutId, to, tag);
        else
            ft.replace(layoutId, to, tag);
        ft.addToBackStack(tag);
        if (isFinishing()) return;
        ft.commitAllowingStateLoss();
    }

    /**
     * Untagged variant: no back-stack entry and no animations. It detaches the current fragment,
     * replaces it, attaches the new one, then records the new one as current.
     */
    protected void switchFragment(int layoutId, Fragment to) {
        if (isFinishing()) return;
        if (to == null) return;

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mCurFragment != null)
            ft.detach(mCurFragment).replace(layoutId, to).attach(to);
        else
            ft.replace(layoutId, to);
        if (isFinishing()) return;
        ft.commitAllowingStateLoss();
        mCurFragment = to;
    }


    /**
     * check if app is on foreground
     *
     * @return Return TRUE if app is on foreground, otherwise return FALSE.
     */
    public boolean isAppOnForeground() {

        // Counts as foreground only for a running process named after the package with
        // IMPORTANCE_FOREGROUND; a missing service or a null process list gives false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = AppMain.getInstance().getPackageName();

        if (activityManager == null)
            return false;

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * Wraps the target class, this activity's runtime class as source, and params into one
     * EventMessage on the default bus; every registered subscriber gets it, and onEvent filters
     * it.
     */
    public void sendEventBus(Class<?> targetClass, Map<Object, Object> params) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setTargetClass(targetClass);
        eventMessage.setSourceClass(getClass());
        eventMessage.setParams(params);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * 接收事件
     *
     * @param event
     */
    public final void onEvent(EventMessage event) {
        if (event == null) return;
        // Matching uses equals on the runtime class, so a subclass of the target does not receive
        // the event.
        if (this.getClass().equals(event.getTargetClass())) {
            onEventBusRefresh(event.getSourceClass(), event.getParams());
        }
    }


    /**
     * Empty hook that subclasses override to handle events addressed to them.
     */
    protected void onEventBusRefresh(Class<?> sourceClass, Map<Object, Object> params) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the install screen returns, an install is started again from the saved APK path if
        // one is stored, using the stored must-install flag (default false). super still runs for
        // every request code.
        if (requestCode == RequestCodes.INSTALL_APK) {
            String apkPath = AppPreferences.getInstance().getString("SP_APK_FILE_PATH");
            if (!android.text.TextUtils.isEmpty(apkPath)) {
                boolean installMust = AppPreferences.getInstance().getBoolean("SP_INSTALL_MUST", false);
                UpgradeUtils.installApk(new File(apkPath), installMust);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取页面统计数据
     */
    public PageData getPageData() {
        // Returns null here; subclasses override it to supply page tracking data.
        return null;
    }

    /**
     * <p>
     * 身份无效监听
     * <p>
     *
     */
    private class TokenInvalidReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing when no user is logged in; otherwise logs out and starts a fresh login
            // with no callback.
            if (!UserSessionManager.isLoggedIn()) return;
            UserSessionManager.logout();
            UserSessionManager.login((LoginCallback) null);
        }
    }

    /**
     * <p>
     * 升级监听
     * <p>
     *
     */
    private class AppUpgradeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs an upgrade check against the current top activity, cast to JFBasicActivity.
            UpgradeUtils.checkUpgrade(true, (JFBasicActivity) ActivityStack.getCurrentActivity(), null);
        }
    }



}
