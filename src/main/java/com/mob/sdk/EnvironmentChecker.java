/*
 * Decides whether device-ID lookups may run. It returns false on an emulator, detected from
 * fingerprint, model and hardware strings, and false when the running app is debuggable.
 */
package com.mob.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.norvovo.jfapplib.app.AppMain;

/**
 * 运行环境检查：模拟器或可调试的应用中不向设备ID服务查询
 */
public class EnvironmentChecker {

	/**
	 * 真机且应用不可调试时返回true
	 */
	public static boolean isAvailable() {
		if (isEmulator()) {
			return false;
		}
		Context context = AppMain.getInstance();
		// Without an application instance the debuggable check is skipped, so only the emulator
		// check decides.
		if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			return false;
		}
		return true;
	}

	private static boolean isEmulator() {
		// String.valueOf turns a null Build field into "null", so the string checks cannot throw.
		String fingerprint = String.valueOf(Build.FINGERPRINT);
		String model = String.valueOf(Build.MODEL);
		String hardware = String.valueOf(Build.HARDWARE);
		return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
				|| model.contains("google_sdk") || model.contains("Emulator")
				|| model.contains("Android SDK built for")
				|| hardware.equals("goldfish") || hardware.equals("ranchu");
	}
}
