/*
 * Joins the package name, ANDROID_ID and six Build fields with "|" and digests them into an MD5
 * hex key. The key stays the same for the same app on the same device while those values are
 * unchanged. Without an ANDROID_ID the key is empty.
 */
package com.mob.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.norvovo.jfapplib.data.hash.Md5Digest;

/**
 * 设备信息：生成设备ID所用的设备参数（包名、ANDROID_ID、Build字段）
 */
public class DeviceInfo {

	private final String packageName;
	private final String androidId;
	private final String facts;

	public DeviceInfo(Context context) {
		// A null context gives an empty package name and ANDROID_ID, so getKey returns "".
		this.packageName = context == null ? "" : context.getPackageName();
		String id = null;
		if (context != null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		this.androidId = id == null ? "" : id;
		this.facts = packageName + "|" + androidId + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|"
				+ Build.MODEL + "|" + Build.BOARD + "|" + Build.DEVICE + "|" + Build.HARDWARE;
	}

	/**
	 * 设备参数的摘要：同一设备上的同一应用得到同一个key；没有ANDROID_ID时为空串（无法区分设备）
	 */
	public String getKey() {
		if (TextUtils.isEmpty(androidId)) {
			return "";
		}
		// The digest covers all the joined facts, not just ANDROID_ID, so another package on the
		// same device gets a different key.
		String key = Md5Digest.md5Hex(facts.getBytes());
		return key == null ? "" : key;
	}

	@Override
	public String toString() {
		// Builds the key on each call, so logging this object computes the digest.
		return "DeviceInfo{" + facts + ", key=" + getKey() + "}";
	}
}
