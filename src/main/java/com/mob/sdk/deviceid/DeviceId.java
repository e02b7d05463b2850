/*
 * Keeps a device ID in a static cache, filled by loading it through DeviceIdProvider or by
 * generating it. fetchDeviceId registers each DeviceInfo and tracks the keys it has seen. When a
 * key is new, or the ID had to be loaded, it regenerates the ID on a background thread and returns
 * the cached value right away.
 */
package com.mob.sdk.deviceid;

import android.text.TextUtils;

import com.mob.sdk.DeviceInfo;
import com.mob.sdk.EnvironmentChecker;
import com.mob.sdk.ReportHelper;

import java.util.HashSet;

public final class DeviceId {

	/**
	 * getDeviceId reads this without a lock, while fetchDeviceId writes it under the class lock.
	 */
	static String deviceId;
	/**
	 * Grows by one for each distinct key and is never cleared.
	 */
	private static HashSet<String> seenIds = new HashSet<String>();
	private static Object lock = new Object();

	/**
	 * 返回已缓存的ID，没有缓存时从本地读取
	 */
	public static String getDeviceId() {
		if (deviceId != null) {
			return deviceId;
		}
		DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
		return deviceIdProvider.loadDeviceId(true,true);
	}

	public static synchronized String fetchDeviceId(final DeviceInfo deviceInfo) {
		// 判断是否第一次遇到该key，第一次时需要在后台重新生成ID
		boolean needUpload = false;
		if(deviceInfo != null){
			ReportHelper.register(deviceInfo);
			needUpload = !seenIds.contains(deviceInfo.getKey());
			if (needUpload) {
				seenIds.add(deviceInfo.getKey());
			}
		}
		if (TextUtils.isEmpty(deviceId)) {
			DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
			deviceId = deviceIdProvider.loadDeviceId(true,false);
			needUpload = true;
		}
		// If the value is still empty after loading, the ID is generated synchronously. When that
		// also fails, the fallback ID is returned but not cached.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = generateDeviceId(deviceInfo);
			if (TextUtils.isEmpty(deviceId) == false) {
				return deviceId;
			}
			DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
			return deviceIdProvider.getFallbackDeviceId();
		} else if (needUpload) {
			// The result of this background call is discarded here.
			new Thread() {
				public void run() {
					generateDeviceId(deviceInfo);
				}
			}.start();
		}
		return deviceId;
	}

	private static String generateDeviceId(DeviceInfo deviceInfo) {
		// Serializes generation between the synchronous path and background threads.
		synchronized (lock) {
			DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
			if (EnvironmentChecker.isAvailable()) {
				return deviceIdProvider.queryDeviceId(deviceInfo);
			}
			return deviceIdProvider.loadDeviceId(false,true);
		}
	}

}
