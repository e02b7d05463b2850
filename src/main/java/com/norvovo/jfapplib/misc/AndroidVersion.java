/*
 * Answers whether the device's API level is at least a given platform release. Each public check
 * compares Build.VERSION.SDK_INT against one Build.VERSION_CODES constant through one shared
 * helper and keeps no state, so callers can use the checks to choose between newer and older
 * framework calls.
 */
package com.norvovo.jfapplib.misc;

import android.os.Build;

/**
 * Android版本判断工具类
 */
public class AndroidVersion {

	/**
	 * Uses >= so a check stays true on every later release, e.g. isLollipop() is true on API 21
	 * and also on API 26.
	 */
	private static boolean isSdkAtLeast(int sdkVersion) {
		return Build.VERSION.SDK_INT >= sdkVersion;
	}

	public static boolean isGingerbread() {
		return isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD);
	}

	public static boolean isHoneycomb() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	public static boolean isHoneycombMr1() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB_MR1);
	}

	public static boolean isJellyBean() {
		return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
	}

	public static boolean isJellyBeanMr1() {
		return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
	}

	public static boolean isLollipop() {
		return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
	}

	public static boolean isMarshmallow() {
		return isSdkAtLeast(Build.VERSION_CODES.M);
	}

	public static boolean isNougat() {
		return isSdkAtLeast(Build.VERSION_CODES.N);
	}

	public static boolean isNougatMr1() {
		return isSdkAtLeast(Build.VERSION_CODES.N_MR1);
	}

	public static boolean isOreo() {
		return isSdkAtLeast(Build.VERSION_CODES.O);
	}
}
