/*
 * Reads the forced-update flag up front into a final local so the dialog listener can use it, and
 * waits for the user to press the message button before acting. The upgrade callback is only
 * rebuilt from its JSON extra on the non-forced path.
 */
package com.ly.fn.ins.android.utils.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ly.fn.ins.android.R;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.data.JsonUtils;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;

/**
 * @Description MD5校验失败的处理广播接收器，提示错误后，强制更新时退出App，否则回调跳过升级
 */

public class JFAppMD5CheckReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean isMustUpdate = intent.getBooleanExtra("is_must_update", false);
        PopupHelper.showMessage(
                context.getString(R.string.version_check_md5_error),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isMustUpdate) {
                            AppMain.exitApp();
                        } else {
                            // The callback travels as a JSON string extra because the download
                            // service serializes it; when deserialization yields null, nobody is
                            // notified.
                            UpgradeUtils.UpgradeCallback upgradeCallback = JsonUtils.fromJson(intent.getStringExtra("apk_upgrade_interface"));
                            if (upgradeCallback != null) {
                                upgradeCallback.onUpgradeSkipped();
                            }
                        }
                    }
                });
    }
}
