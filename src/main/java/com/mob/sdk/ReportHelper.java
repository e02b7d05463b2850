/*
 * Only writes the device info to the library log under the tag mob_report; a null info is ignored.
 */
package com.mob.sdk;

import com.norvovo.jfapplib.app.AppUtils;

/**
 * 设备信息上报：不发往外部服务，只写入应用日志
 */
public class ReportHelper {

	private static final String TAG = "mob_report";

	/**
	 * 登记设备信息（写入日志）
	 */
	public static void register(DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return;
		}
		AppUtils.logWithTag(TAG, "register " + deviceInfo);
	}
}
