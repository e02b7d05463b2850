/*
 * Application subclass that starts the app. onCreate runs the base setup, then, outside remote
 * processes, initializes database upgrade, device info, layout, routing, social login, push
 * tokens, the performance agent and release-only crash reporting. Finally it sets hidden framework
 * state by reflection in every process. Its static members implement a double-press-to-exit rule
 * for the back key; activities share its timestamp and toast and clear them through
 * resetBackPressState. NBS instrumentation calls bracket both onCreate and attachBaseContext.
 */
package com.ly.fn.ins.android.tcjf.app.basic;

import android.content.Context;
import android.widget.Toast;

import com.ly.fn.ins.android.AppRoutes;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.manager.SessionManager;
import com.ly.fn.ins.android.utils.LayoutUtils;
import com.ly.fn.ins.android.utils.urlroute.RouteRegistry;
import com.ly.fn.ins.android.utils.urlroute.annotation.RouteDesc;
import com.ly.fn.ins.android.xgpush.PushTokenManager;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfoCache;
import com.norvovo.jfjnilib.JFClient;
import com.norvovo.jfsnslib.b.SnsLogin;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@NBSInstrumented
@RouteDesc(name = "tcfclient", description = "tcfclient")
public class AppMainForJF extends AppMain {

    /** 上次点击返回时间戳*/
    private static long lastBackPressTime = 0;

    private static long exitTimeStart = 0l;

    /** 退出提示控件*/
    private static Toast exitToast = null;

    private static String licenseKey = "";
    private static String crashAppId = "";


    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();

        // Only the SDK setup is skipped in a remote process; the reflection step below still runs
        // there.
        if (!AppUtils.isRemoteProcess()) {
            initThirdPartySdks();
        }

        bypassHiddenApiRestrictions();

        NBSAppInstrumentation.applicationCreateEndIns();
    }

    /**
     * 初始化sdk
     */
    private void initThirdPartySdks() {
        // The database upgrade is the first step of SDK setup and runs through the SessionManager
        // singleton.
        initConfigManager();


        // 设备
        DeviceInfoCache.loadDeviceInfo();
        // 初始化布局
        LayoutUtils.init();
        // 加载路由
        RouteRegistry.applyRouteAnnotations(getInstance(), this.getClass());
        // Annotations on the runtime class are applied first, then the app URL route is executed
        // with the application as its context.
        RouteRegistry.newRoute(AppRoutes.appUrl).route(getInstance());

        // sns
        SnsLogin.init();

        // 推送设备码初始化
        if (AppUtils.isMainProcess()) {
            // Push token setup is limited further to the main process, inside the branch that
            // already excludes remote processes.
            PushTokenManager.init();
        }

        NBSAppAgent.setLicenseKey(licenseKey).withLocationServiceEnabled(true).start(getApplicationContext());

        //bug 反馈，只在 release 编译状态下使用
        if (!AppUtils.isDebug()) {
            CrashReport.initCrashReport(getApplicationContext(), crashAppId, false);
        }

        JFClient.getAppSignatures(this);
    }

    /**
     * 监听 返回按钮
     */
    public static void handleBackPress() {
        // A press under 50 ms after the recorded one is dropped as a repeat. A press 50–2000 ms
        // after it exits the app. A later press, or the first one since the timestamp starts at 0,
        // records the time and shows the exit hint. Example: presses at 10000 and 11500 ms differ
        // by 1500 and exit; presses at 10000 and 12500 ms differ by 2500 and only re-show the
        // hint.
        long currentTime = System.currentTimeMillis();

        long timeOff = currentTime - lastBackPressTime;
        if (timeOff < 50L) {
            return;
        }

        if (timeOff >= 50L
                && timeOff <= 2000L) {
            exitApp();
        } else {
            lastBackPressTime = currentTime;

            // The previous hint is cancelled before a new one is made, so only one exit toast is
            // referenced at a time.
            cancelExitToast();

            exitToast = Toast.makeText(AppMainForJF.getInstance(), R.string.common_text_app_exit_tips, Toast.LENGTH_LONG);
            exitToast.show();
        }
    }

    /**
     * 初始化数据库
     */
    private void initConfigManager() {

        //数据库自动升级
        SessionManager.needsUpgrade().upgrade();
    }

    /**
     * 退出程序
     */
    public static void exitApp() {
        AppMain.exitApp();
    }

    /**
     * 取消退出提示
     */
    private static void cancelExitToast() {
        if (exitToast != null) {
            try {
                // Errors from cancel are swallowed; the reference is cleared either way.
                exitToast.cancel();
            } catch (Exception e) {
            }
            exitToast = null;
        }
    }

    /**
     * 重置退出相关状态
     */
    public static void resetBackPressState() {
        // Zeroing the timestamp makes the next back press count as a first press, so it only shows
        // the hint and cannot exit.
        lastBackPressTime = 0;

        cancelExitToast();
    }

    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    // ====================== 隐藏API调用限制 bypass反射调用其类或方法时弹框警告 =======>

    private void bypassHiddenApiRestrictions() {
        // 绕过创建ApplicationInfo的限制
        try {
            // Makes the String constructor of PackageParser$Package accessible; a failure here is
            // logged and does not stop the next step.
            Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);

        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // 绕过ActivityThread调用内部类隐藏API的限制对话框
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // Gets the current ActivityThread through its static method and sets
            // mHiddenApiWarningShown to true on it, so the framework treats the warning as already
            // shown; any exception is logged.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

}
