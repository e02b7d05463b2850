/*
 * Debug screen that shows app and device details as two blocks of text. setupViews calls fillInfo
 * once, which builds an app block and a device block of labelled lines and puts each in its own
 * text view. The values reflect the moment the screen opens. start launches the screen from
 * another JFBasicActivity.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.utils.timing.DateFormatter;
import com.ly.fn.ins.android.utils.timing.ServerTime;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.xgpush.PushTokenManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.device.DeviceInfoCache;
import com.qualerel.utils.date.DateUnits;

/**
 * The lifecycle overrides only wrap the super calls in NBS tracing hooks, with the begin hook
 * before and the end hook after.
 */
@NBSInstrumented
public class DebugToolsDeviceInfoActivity extends JFBasicActivity {
  @BindView(R.id.debugTitleView) AppTitleView mTitleView;
  @BindView(R.id.appInfoContent) TextView mAppInfoContent;
  @BindView(R.id.deviceContent) TextView mDeviceInfoContent;

  @Override protected int setContentView() {
    return R.layout.activity_page_debug_deviceinfo;
  }

  @Override protected void onInitParams(Bundle savedInstanceState) {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }

  @Override protected void setupViews(Bundle savedInstanceState) {
    fillInfo();
  }

  /**
   * Starts this screen with request code 0, so the caller's onActivityResult receives any result
   * under that code.
   */
  public static void start(JFBasicActivity activity) {
    Intent intent = new Intent(activity, DebugToolsDeviceInfoActivity.class);
    activity.startActivityForResult(intent, 0);
  }

  /**
   * Mixes cached DeviceInfoCache fields, DeviceInfo values fetched at call time, AppUtils flags,
   * the push token and build strings read from resources.
   */
  private String buildAppInfo() {
    // Each entry is "Label: value" plus a newline.
    StringBuffer sb = new StringBuffer();
    sb.append("Channel: ").append(DeviceInfoCache.appChannel).append("\n");
    sb.append("AppType: ").append(DeviceInfoCache.appType).append("\n");
    sb.append("SignHash: ").append(DeviceInfoCache.appLabel).append("\n");
    sb.append("VerCode: ").append(DeviceInfoCache.appVersionCode).append("\n");
    sb.append("VerName: ").append(DeviceInfoCache.appVersionName).append("\n");
    sb.append("UniqueId: ").append(DeviceInfoCache.deviceId).append("\n");
    sb.append("UDID: ").append(DeviceInfo.getDeviceId()).append("\n");
    sb.append("UUID: ").append(DeviceInfo.getUniqueId()).append("\n");
    sb.append("ImeiID: ").append(DeviceInfo.getImei()).append("\n");
    sb.append("AndroidId: ").append(DeviceInfo.getAndroidId()).append("\n");
    sb.append("SubscriberId: ").append(DeviceInfo.getImsi()).append("\n");
    sb.append("macAddr: ").append(DeviceInfo.getMacAddress()).append("\n");
    sb.append("Debug: ").append(AppUtils.isDebug()).append("\n");
    // Prints one of two literal labels chosen by AppUtils.isDebug, not an actual key value.
    sb.append("WXAppKey: ").append(AppUtils.isDebug() ? "WX_DEBUG_APP_ID" : "WX_RELEASE_APP_ID").append("\n");
    sb.append("XGDeviceToken: ").append(PushTokenManager.getToken()).append("\n");
    // The three build lines come from string resources rather than from runtime data.
    sb.append("BuildTime: ").append(getString(R.string.build_time)).append("\n");
    sb.append("BuildHost: ").append(getString(R.string.build_host)).append("\n");
    sb.append("BuildVersion: ").append(getString(R.string.build_revision)).append("\n");

    // Sets the date units to the characters for year, month and day, and hands them to
    // DateFormatter so the date is shown with those units.
    DateUnits format = new DateUnits();
    format.setYearUnit("年");
    format.setMonthUnit("月");
    format.setDayUnit("日");
    // The last update time from AppUtils is first mapped through ServerTime.toServerDate and then
    // formatted.
    String formatStr = DateFormatter.format(ServerTime.getInstance().toServerDate(AppUtils.getLastUpdateTime()), format);
    sb.append("AppLastUpdateTime: ").append(formatStr).append("\n");
    return sb.toString();
  }

  /**
   * Every value in the device block comes from DeviceInfoCache, and measured values carry their
   * unit in brackets. For example, a dpi of 480 prints "ScreenDensityDpi: 480(dpi)", while density
   * has no unit.
   */
  private String buildDeviceInfo() {
    StringBuffer sb = new StringBuffer();
    sb.append("OSVersion: ").append(DeviceInfoCache.osVersion).append("\n");
    sb.append("OSModel: ").append(DeviceInfoCache.deviceModel).append("\n");
    sb.append("OSDesc: ").append(DeviceInfoCache.osDescription).append("\n");
    sb.append("CpuAbi: ").append(DeviceInfoCache.cpuAbi).append("\n");
    sb.append("ScreenDensityDpi: ").append(DeviceInfoCache.densityDpi).append("(dpi)").append("\n");
    sb.append("ScreenDensity: ").append(DeviceInfoCache.density).append("\n");
    sb.append("ScreenDpWidth: ").append(DeviceInfoCache.screenWidthDp).append("(dp)").append("\n");
    sb.append("ScreenDpHeight: ").append(DeviceInfoCache.screenHeightDp).append("(dp)").append("\n");
    sb.append("ScreenPixelsWidth: ").append(DeviceInfoCache.screenWidthPx).append("(px)").append("\n");
    sb.append("ScreenPixelsHeight: ").append(DeviceInfoCache.screenHeightPx).append("(px)").append("\n");
    return sb.toString();
  }

  /**
   * Runs from setupViews after the views are bound, since both text views must be non-null here.
   */
  private void fillInfo() {
    mAppInfoContent.setText(buildAppInfo());
    mDeviceInfoContent.setText(buildDeviceInfo());
  }
}
