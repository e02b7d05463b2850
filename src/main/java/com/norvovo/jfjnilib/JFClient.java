package com.norvovo.jfjnilib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * 应用签名读取。
 * The maker's native library of this name can't be had: this Java class reads the app's
 * signatures from PackageManager instead.
 */
public class JFClient {

    /**
     * 读取应用签名
     *
     * @return 每个签名的十六进制字符串；读取失败时为空数组
     */
    @SuppressWarnings("deprecation")
    public static String[] getAppSignatures(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures == null ? new Signature[0] : info.signatures;
            String[] result = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                result[i] = signatures[i].toCharsString();
            }
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }
}
