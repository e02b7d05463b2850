/*
 * Decides how to install the APK the download service reports. A forced update installs
 * immediately without asking. Otherwise a confirm dialog offers install or cancel, with a
 * different message for a file that was already on disk. Cancelling rebuilds the upgrade callback
 * from its JSON extra and reports the upgrade as skipped.
 */
package com.ly.fn.ins.android.utils.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ly.fn.ins.android.R;
import com.norvovo.jfapplib.data.JsonUtils;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;

/**
 * @Description APK 安装广播接收器
 */

public class JFAppUpgradeInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("is_must_update", false)) {
            // The APK path comes from the download service's static field, not from the intent.
            UpgradeUtils.installApk(JFAppUpgradeDownloadService.getApkFile(), true);
        } else {
            PopupHelper.showConfirm("",
                    context.getString(intent.getBooleanExtra("is_local_apk", false) ? R.string.version_check_has_local_apk : R.string.version_check_tips_download_success_install),
                    context.getString(R.string.version_check_button_confirm_install),
                    context.getString(R.string.version_check_button_cancel_install),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the two buttons are handled; any other dismissal neither
                            // installs nor notifies the callback.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                UpgradeUtils.installApk(JFAppUpgradeDownloadService.getApkFile(), false);
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                UpgradeUtils.UpgradeCallback upgradeCallback = JsonUtils.fromJson(intent.getStringExtra("apk_upgrade_interface"));
                                if (upgradeCallback != null) {
                                    upgradeCallback.onUpgradeSkipped();
                                }
                            }
                        }
                    }
            );
        }
    }
}
