/*
 * Keeps a device ID in private SharedPreferences. loadDeviceId returns the saved ID or, when
 * allowed, derives one through queryDeviceId, which saves it. The derived ID is a name-based UUID
 * of the mob DeviceInfo key, so the same key always gives the same ID. getFallbackDeviceId keeps a
 * random UUID under its own key for when no ID can be derived. Without an application context
 * every method returns null except the fallback, which then returns a new random UUID on each
 * call.
 */
package com.mob.sdk.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mob.sdk.DeviceInfo;
import com.norvovo.jfapplib.app.AppMain;

import java.util.UUID;

/**
 * 设备ID的生成与本地保存（SharedPreferences）
 */
public class DeviceIdProvider {

	static final String PREFS_NAME = "mob_sdk_deviceid";
	static final String KEY_DEVICE_ID = "device_id";
	static final String KEY_FALLBACK_ID = "fallback_device_id";

	private final Context context;

	public DeviceIdProvider() {
		// Null when the application instance is not set yet, and getPreferences then returns null.
		this.context = AppMain.getInstance();
	}

	/**
	 * 读取设备ID
	 *
	 * @param readSaved 先读已保存的ID
	 * @param create    没有已保存的ID时由本机设备信息生成并保存
	 * @return 设备ID，没有时为null
	 */
	public String loadDeviceId(boolean readSaved, boolean create) {
		SharedPreferences prefs = getPreferences();
		if (prefs == null) {
			return null;
		}
		if (readSaved) {
			String saved = prefs.getString(KEY_DEVICE_ID, null);
			if (!TextUtils.isEmpty(saved)) {
				// An empty saved value counts as missing.
				return saved;
			}
		}
		if (!create) {
			return null;
		}
		return queryDeviceId(new DeviceInfo(context));
	}

	/**
	 * 由设备信息得到设备ID并保存；设备信息不能区分设备时返回null
	 */
	public String queryDeviceId(DeviceInfo deviceInfo) {
		SharedPreferences prefs = getPreferences();
		if (prefs == null || deviceInfo == null) {
			return null;
		}
		// The key is empty when there is no ANDROID_ID, and the method then returns null without
		// saving anything.
		String key = deviceInfo.getKey();
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		// nameUUIDFromBytes is deterministic: the same key in gives the same UUID out on every
		// call.
		String id = UUID.nameUUIDFromBytes(key.getBytes()).toString();
		// commit writes synchronously and overwrites any previously saved ID.
		prefs.edit().putString(KEY_DEVICE_ID, id).commit();
		return id;
	}

	/**
	 * 无法生成设备ID时用的随机ID，首次生成后保存，以后不变
	 */
	public String getFallbackDeviceId() {
		SharedPreferences prefs = getPreferences();
		if (prefs == null) {
			return UUID.randomUUID().toString();
		}
		// Locking on the class keeps the check and the create together, so two threads in this
		// process cannot save different fallback IDs.
		synchronized (DeviceIdProvider.class) {
			String id = prefs.getString(KEY_FALLBACK_ID, null);
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString(KEY_FALLBACK_ID, id).commit();
			}
			return id;
		}
	}

	private SharedPreferences getPreferences() {
		if (context == null) {
			return null;
		}
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
