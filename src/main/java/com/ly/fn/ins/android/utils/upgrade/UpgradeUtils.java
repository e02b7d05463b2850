/*
 * Asks the server for version data, decides whether to offer an update, and drives the download
 * and install of a new APK. Both check methods build the same version request and send it through
 * the foreground network caller. checkUpgrade passes a usable result to showUpgradeDialog, while
 * checkUpgradeWithListener only reports it to a listener. showUpgradeDialog picks a forced or an
 * optional dialog, and accepting either one leads to startDownloadService, which hands the
 * download details to the download service as intent extras. installApk is the later step that
 * opens the package installer. On Android 8.0 and above it first goes through the unknown-sources
 * settings screen if installs are not yet allowed.
 */
package com.ly.fn.ins.android.utils.upgrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.upgrade.UpgradeApi;
import com.ly.fn.ins.android.tcjf.app.net.api.upgrade.UpgradeInfo;
import com.ly.fn.ins.android.tcjf.app.net.api.upgrade.UpgradeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.upgrade.VersionRequest;
import com.ly.fn.ins.android.views.UpgradeMustDialog;
import com.ly.fn.ins.android.views.UpgradeSelectDialog;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.constant.RequestCodes;
import com.norvovo.jfapplib.data.JsonUtils;
import com.norvovo.jfapplib.device.DeviceInfoCache;
import com.norvovo.jfapplib.misc.AndroidVersion;
import com.norvovo.jfapplib.misc.DialogUtils;
import com.norvovo.jfapplib.misc.ViewUtils;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

import java.io.File;

/**
 *升级工具类
 */

public class UpgradeUtils {

    /**
     * Built by appending a fixed suffix to the cached package name, so the action string differs
     * for each application package.
     */
    public static final String UPGRADE_ACTION = DeviceInfoCache.appPackageName + "APP_UPGRADE_ACTION";

    // 升级检查结果状态
    public interface UpgradeCheckListener {

        // 升级信息，是否最新版
        void onCheckResult(UpgradeInfo upgradeInfo, boolean isLatest);
    }

    // 升级相关回调
    public interface UpgradeCallback {

        // 升级开始
        void onUpgradeStart();

        // 升级跳过
        void onUpgradeSkipped();

        // 版本数据为空或请求出错
        void onUpgradeFailed();

        // 接口返回业务错误
        void onUpgradeError();
    }

    // 检查升级，有新版本时弹出升级对话框
    public static void checkUpgrade(final boolean silent,
                                    JFBasicActivity jfBasicActivity,
                                    final UpgradeCallback upgradeListener) {
        final JFBasicActivity activity = jfBasicActivity;
        // The progress indicator is shown only for non-silent checks, and each callback below
        // hides it under the same condition, so showing and hiding stay paired.
        if (!silent) {
            DialogUtils.showProgress();
        }
        VersionRequest requestObj = new VersionRequest();
        UpgradeApi upgradeApi = UpgradeApi.getInstance().createUpgradeApi();
        // The request is told to parse the body into UpgradeInfo, which is why the callbacks cast
        // getPreParseResponseBody to that type.
        NetRequest request = RequestFactory.create(new UpgradeRequest(upgradeApi), requestObj, UpgradeInfo.class);
        NetFrame.getForegroundCaller().execute(request, new NetCallback() {

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                UpgradeInfo upgradeInfo = (UpgradeInfo) response.getPreParseResponseBody();
                if (!silent) {
                    DialogUtils.hideProgress();
                }
                // A null body is reported as a failure, not as "no update". A non-null body goes
                // on to the dialog step, which decides for itself between showing a prompt and
                // reporting onUpgradeSkipped.
                if (upgradeInfo == null) {
                    upgradeListener.onUpgradeFailed();
                    return;
                }
                showUpgradeDialog(activity, upgradeInfo, upgradeListener);
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                // This is the business-error path: the description is toasted only for non-silent
                // checks, and the caller always hears onUpgradeError, whereas onError reports
                // onUpgradeFailed.
                String rspDesc = response.getRspDesc();
                if (!silent) {
                    DialogUtils.hideProgress();
                    DialogUtils.showToast(rspDesc);
                }
                upgradeListener.onUpgradeError();
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                int code = errorInfo.getCode();
                String message = errorInfo.getMessage();
                String desc = errorInfo.getDesc();
                if (!silent) {
                    DialogUtils.hideProgress();
                    // The toast text is the numeric code joined directly to the description; for
                    // example, code 500 with desc "timeout" shows "500timeout".
                    DialogUtils.showToast(code + desc);
                }
                upgradeListener.onUpgradeFailed();
            }

            @Override
            public void onCancel(CancelInfo cancelInfo) {
                // A cancel only clears the progress indicator, and no UpgradeCallback method is
                // invoked.
                String desc = cancelInfo.getDesc();
                if (!silent) {
                    DialogUtils.hideProgress();
                }
            }
        });
    }

    // 通过监听方式，检测升级
    public static void checkUpgradeWithListener(final boolean silent, final UpgradeCheckListener listener) {
        if (!silent) {
            DialogUtils.showProgress();
        }
        VersionRequest requestObj = new VersionRequest();
        UpgradeApi upgradeApi = UpgradeApi.getInstance().createUpgradeApi();
        NetRequest request = RequestFactory.create(new UpgradeRequest(upgradeApi), requestObj, UpgradeInfo.class);
        // Nothing here shows an upgrade dialog; the result only goes to the listener, which may be
        // null. Errors, cancels, a null body and any rspCode other than "0001" all end without a
        // listener call.
        NetFrame.getForegroundCaller().execute(request, new NetCallback() {

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                UpgradeInfo upgradeInfo = (UpgradeInfo) response.getPreParseResponseBody();
                if (!silent) {
                    DialogUtils.hideProgress();
                }
                if (upgradeInfo == null) {
                    return;
                }
                // isLatest is true whenever isNeedUpgrade is anything but "1", including null: "0"
                // gives true and "1" gives false.
                if (listener != null)
                    listener.onCheckResult(upgradeInfo, !"1".equals(upgradeInfo.isNeedUpgrade));
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                String rspDesc = response.getRspDesc();
                String rspCode = response.getRspCode();

                if (!silent) {
                    DialogUtils.hideProgress();
                }
                // A response with code "0001" still carries version data. Here isLatest is true
                // only when isNeedUpgrade is exactly "0", so a null flag gives false on this path.
                if ("0001".equals(rspCode)) {
                    UpgradeInfo upgradeInfo = (UpgradeInfo) response.getPreParseResponseBody();
                    if (upgradeInfo == null) {
                        return;
                    }
                    if (listener != null)
                        listener.onCheckResult(upgradeInfo, "0".equals(upgradeInfo.isNeedUpgrade));
                } else {
                    // Any other response code is surfaced only as a toast, and only for non-silent
                    // checks.
                    if (!silent) {
                        DialogUtils.showToast(rspDesc);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                int code = errorInfo.getCode();
                String desc = errorInfo.getDesc();
                if (!silent) {
                    DialogUtils.hideProgress();
                    DialogUtils.showToast(code + desc);
                }
            }

            @Override
            public void onCancel(CancelInfo cancelInfo) {
                if (!silent) {
                    DialogUtils.hideProgress();
                }
            }
        });
    }

    // 显示升级对话框
    public static void showUpgradeDialog(final JFBasicActivity activity, final UpgradeInfo info, final UpgradeCallback callback) {
        // No dialog is built on a missing or finishing activity, and the callback hears nothing in
        // that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The installed version code is compared with latestVersionCode below, so a server flag of
        // "1" alone is not enough to prompt.
        int currentVersion = AppUtils.getVersionCode();
        int latestVersion = info.latestVersionCode;
        String needUpgrade = info.isNeedUpgrade;
        String downloadUrl = info.downloadUrl;
        final String upgradeType = info.upgradeType;
        String appVersionName = info.latestVersionNum;
        String upgradeTitle = info.upgradeTitle;
        String upgradeMessage = info.upgradeTips;

        /**
         * title、msg描述格式为`\\r\\n`,
         * 换成几个换几个、为了兼容性
         */
        if ("1".equals(needUpgrade)
                && currentVersion < latestVersion
                && !TextUtils.isEmpty(downloadUrl)) {
            // This branch is reached only when the server says "1", its version code is strictly
            // above the installed one, and the URL is non-empty. Otherwise the callback (if any)
            // hears onUpgradeSkipped.
            if (!TextUtils.isEmpty(upgradeMessage)) {
                // The first regex turns the literal four-character text backslash, r, backslash, n
                // into a newline; the second catches a lone literal backslash-n. For example,
                // "A\r\nB" sent with real backslashes becomes "A", a newline, then "B".
                upgradeMessage = upgradeMessage.replaceAll("\\\\r\\\\n", "\n").replaceAll("\\\\n", "\n");
            }
            // upgradeType "1" selects the forced dialog, whose listener reacts only to the
            // positive button. Any other value, null included, gives the optional dialog.
            if ("1".equals(upgradeType)) {
                // 【强制升级】
                new UpgradeMustDialog(activity, appVersionName, upgradeMessage, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // 下载
                            startDownloadService(activity, info, callback);
                        }
                    }
                });
            } else {
                // 【选择升级】
                new UpgradeSelectDialog(activity, appVersionName, upgradeMessage, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining stores the not-needed flag, which also stamps the current time
                        // and version name in VersionCheckPrefs. As a result, shouldCheckVersion
                        // stays false until the interval passes or the installed version changes.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            // 取消：不再提醒，刷新用户设置
                            VersionCheckPrefs.setVersionCheckNeeded(false);
                            if (callback != null) {
                                callback.onUpgradeSkipped();
                            }
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            // 立即升级
                            startDownloadService(activity, info, callback);
                        }
                    }
                });
            }
        } else if (callback != null) {
            // 无需升级
            callback.onUpgradeSkipped();
        }
    }

    // 启动下载服务
    private static void startDownloadService(JFBasicActivity activity, UpgradeInfo info, UpgradeCallback callback) {
        // The check flag is set back to true before the service starts, so any later
        // shouldCheckVersion call returns true whatever the elapsed time.
        String upgradeType = info.upgradeType;
        // 下载升级
        VersionCheckPrefs.setVersionCheckNeeded(true);
        Intent intent = new Intent(activity, JFAppUpgradeDownloadService.class);
        intent.putExtra("apk_download_url", info.downloadUrl);
        // The service gets a boolean forced flag derived the same way as the dialog choice: only
        // upgradeType "1" gives true.
        intent.putExtra("is_must_update", "1".equals(upgradeType));
        intent.putExtra("apk_version_name", info.latestVersionNum);
        // 整包MD5（与增量包的incrementalMD5对应），下载完成后校验
        intent.putExtra("apk_md5_str", info.contentEncryption);
        // The callback reaches the service as a JSON string produced by JsonUtils, not as the
        // object itself.
        intent.putExtra("apk_upgrade_interface", JsonUtils.toJson(callback));
        activity.startService(intent);
    }

    // 安装新版APK
    public static void installApk(File file, boolean mustUpdate) {
        // From Android 8.0, installing packages from this app needs a per-app user permission, and
        // canRequestPackageInstalls reports whether that permission has been granted.
        if (AndroidVersion.isOreo()) {
            // android--------8.0------------新添新功能，即不允许未知来源应用进行安装
            boolean installAllowed = AppMain.getInstance().getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                // 安装应用
                launchInstaller(file, mustUpdate);
            } else {
                // 跳转至设置-允许安装未知来源-页面
                String message = String.format(AppUtils.getStringRes(R.string.version_check_unknow_source_tips), AppUtils.getAppName());
                // The package: URI opens the unknown-sources settings page scoped to this app.
                Uri packageUri = Uri.parse("package:" + AppUtils.getPackageName());
                final String filePath = file.toString();
                PopupHelper.showMessage(message, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        // The forced flag and APK path are saved before leaving for settings, so
                        // they are still available when the REQUEST_INSTALL_PERMISSION result
                        // arrives at whichever activity ActivityStack reports as current.
                        AppPreferences.getInstance().putBoolean("SP_INSTALL_MUST", mustUpdate);
                        AppPreferences.getInstance().putString("SP_APK_FILE_PATH", filePath);
                        ActivityStack.getCurrentActivity().startActivityForResult(intent, RequestCodes.REQUEST_INSTALL_PERMISSION);
                    }
                });
            }
        } else {
            // android--------8.0以下----------直接安装应用
            launchInstaller(file, mustUpdate);
        }
    }

    // 启动新版安装程序
    private static void launchInstaller(File file, boolean mustUpdate) {
        // setDataAndType is used instead of setType, because setType alone clears the intent's
        // data URI; this keeps the file URI while marking it as an APK.
        Intent intent = ViewUtils.createFileIntent(Intent.ACTION_VIEW, file);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(intent.getData(), "application/vnd.android.package-archive");
        AppMain.getInstance().sendBroadcast(intent);
        // The same preference keys as the settings path are written here, so both routes leave
        // identical state for the REQUEST_INSTALL_APK result.
        AppPreferences.getInstance().putString("SP_APK_FILE_PATH", file.toString());
        AppPreferences.getInstance().putBoolean("SP_INSTALL_MUST", mustUpdate);
        ActivityStack.getCurrentActivity().startActivityForResult(intent, RequestCodes.REQUEST_INSTALL_APK);
    }
}
