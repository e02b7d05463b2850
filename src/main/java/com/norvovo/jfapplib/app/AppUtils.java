/*
 * Static helpers for the current process. They read package, process, signature and resource data
 * through the AppMain instance and turn each failure into a default value ("", 0, null, a
 * transparent color or drawable) after passing the exception to logException. The logging helpers
 * pick a tag and then route to LoggerFacade when useFileLogger is set, or to android.util.Log
 * otherwise. Each logging helper is gated on isDebug, which returns false here, so none of them
 * writes anything. The process helpers build on getRunningProcessInfo, which matches this pid
 * against the running-process list, and the pure helpers handle colors, class keys and file sizes.
 */
package com.norvovo.jfapplib.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.norvovo.jfapplib.misc.logger.LoggerFacade;

/**
 * 应用层实用工具(当前进程)
 */
public class AppUtils {
	private static boolean flagA;
	private static boolean flagB = true;
	private static boolean flagC;
	/**
	 * 签名 HashCode
	 */
	private static int signatureHash = 0;
	/**
	 * 使用日志模块输出
	 */
	private static boolean useFileLogger = true;
	
	
	
	/**
	 * 获取应用版本号
	 */
	public static int getVersionCode() {
		try {
			// This needs AppMain.getInstance() to be set; a null instance throws inside the try
			// and the method yields 0.
			return AppMain.getInstance().getPackageManager().getPackageInfo(AppMain.getInstance().getPackageName(), 0).versionCode;
		} catch (Exception ex) {
			logException(ex);
		}
		return 0;
	}
	/**
	 * 获取应用版本名称
	 */
	public static String getVersionName() {
		try {
			return AppMain.getInstance().getPackageManager().getPackageInfo(AppMain.getInstance().getPackageName(), 0).versionName;
		} catch (Exception ex) {
			logException(ex);
		}
		return "";
	}
	/**
	 * 获取包名
	 */
	public static String getPackageName() {
		String name = null;
		try {
			name = AppMain.getInstance().getPackageName();
		} catch (Exception ex) {
			logException(ex);
		}
		// A null name from the context also maps to "".
		return (name == null) ? "" : name;
	}
	/**
	 * 获取应用名称
	 */
	public static String getAppName() {
		String name = null;
		try {
			PackageManager pm = AppMain.getInstance().getPackageManager();
			// A failed package or label lookup yields "" instead of a name.
			name = pm.getApplicationLabel(pm.getApplicationInfo(AppMain.getInstance().getPackageName(), PackageManager.GET_META_DATA)).toString();
		} catch (Exception ex) {
			logException(ex);
		}
		return (name == null) ? "" : name;
	}
	/**
	 * 获取元数据
	 */
	public static String getMetaData(String key) {
		try {
			// String.valueOf turns a missing key into the text "null", not ""; "" comes only when
			// the lookup fails or metaData is null and the access throws.
			return String.valueOf(AppMain.getInstance().getPackageManager().getApplicationInfo(AppMain.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.get(key));
		} catch (Exception ex) {
			logException(ex);
		}
		return "";
	}
	/**
	 * 是否为远程服务进程
	 */
	public static boolean isRemoteProcess() {
		String name = AppUtils.getProcessName();
		// An empty name, meaning the process was not found, counts as not remote.
		if (name.length() < 1) {
			return false;
		}
		return name.endsWith(":remote");
	}
	/**
	 * 是否为主进程
	 */
	public static boolean isMainProcess() {
		String name = AppUtils.getPackageName();
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		RunningAppProcessInfo process = AppUtils.getRunningProcessInfo();
		if (process == null) {
			return false;
		}
		// True only when the process name equals the package name, so a secondary process named
		// package:suffix does not match.
		if (name.equals(process.processName)) {
			return true;
		}
		return false;
	}
	/**
	 * 获取当前进程信息
	 */
	public static RunningAppProcessInfo getRunningProcessInfo() {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager manager = (ActivityManager)AppMain.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
			// Returns the first entry whose pid matches this process; it returns null when none
			// matches or when the service call throws.
			for (RunningAppProcessInfo item : manager.getRunningAppProcesses()) {
				if (item.pid == pid) {
					return item;
				}
			}
		} catch (Exception ex) {
			AppUtils.logException(ex);
		}
		return null;
	}
	/**
	 * 获取当前程序实例名称
	 */
	public static String getProcessName() {
		RunningAppProcessInfo process = AppUtils.getRunningProcessInfo();
		if (process == null) {
			return "";
		}
		// Both a missing process and a null name give "".
		return (process.processName == null) ? "" : process.processName;
	}
	/**
	 * 输出异常日志
	 */
	public static void logException(Throwable throwable) {
		if (throwable == null) {
			return;
		}
		if (AppUtils.isDebug()) {
			if(throwable instanceof Throwable) {
				if(useFileLogger) {
					LoggerFacade.logThrowable(throwable);
				} else {
					throwable.printStackTrace();
				}
			}
		}
	}
	/**
	 * 输出调试日志
	 */
	public static void logDebug(String message) {
		if (message == null) {
			return;
		}
		if (AppUtils.isDebug()) {
			AppUtils.logVerbose(message);
		}
	}
	/**
	 * 输出信息日志
	 */
	public static void logInfo(String message) {
		if (message == null) {
			return;
		}
		if (AppUtils.isDebug()) {
			if(useFileLogger) {
				LoggerFacade.methodCount(0).showThreadInfo(false).verbose(message);
			} else {
				AppUtils.logVerbose(message);
			}
		}
	}
	/**
	 * 输出带标签详细日志
	 */
	public static void logWithTagObject(Object tagObject, String message) {
		if (message == null) {
			return;
		}
		if (AppUtils.isDebug()) {
			// The tag falls back to "android_lib_tag" for null, uses a String argument as it is,
			// and otherwise uses the object's simple class name, so a MainActivity instance gives
			// "MainActivity".
			String tag = "android_lib_tag";
			if (tagObject == null) {
				tag = "android_lib_tag";
			} else if (tagObject instanceof String) {
				tag = (String)tagObject;
			} else if (tagObject != null) {
				tag = AppUtils.getSimpleClassName(tagObject);
			}
			if(useFileLogger) {
				LoggerFacade.tagAndMethodCount(tag, 0).showThreadInfo(false).verbose(message);
			} else {
				AppUtils.logWithTag(tag, message);
			}
		}
	}
	/**
	 * 输出带标签详细日志
	 */
	public static void logWithTag(String tag, String message) {
		if (message == null) {
			return;
		}
		if (AppUtils.isDebug()) {
			if(useFileLogger) {
				// A null tag falls back to "android_lib_tag" on both paths.
				LoggerFacade.tag(tag == null ? "android_lib_tag" : tag).verbose(message);
			} else {
				Log.v(tag == null ? "android_lib_tag" : tag, message);
			}
		}
	}
	/**
	 * 输出详细日志
	 */
	public static void logVerbose(String message) {
		if (message == null) {
			return;
		}
		if (AppUtils.isDebug()) {
			// A null tag makes logWithTag use the default tag.
			AppUtils.logWithTag(null, message);
		}
	}
	/**
	 * 输出带标签错误日志
	 */
	public static void logErrorWithTag(Object tagObject, String message) {
		if (message == null) {
			return;
		}
		if (AppUtils.isDebug()) {
			String tag = "android_lib_tag";
			if (tagObject == null) {
				tag = "android_lib_tag";
			} else if (tagObject instanceof String) {
				tag = (String)tagObject;
			} else if (tagObject != null) {
				tag = AppUtils.getSimpleClassName(tagObject);
			}
			if(useFileLogger) {
				LoggerFacade.tag(tag).error(message, new Object[0]);
			} else {
				Log.e(tag, message);
			}
		}
	}
	/**
	 * 输出带标签错误日志
	 */
	public static void logErrorToFile(Object tagObject, String message) {
		if (message == null) {
			return;
		}
		if (AppUtils.isDebug()) {
			String tag = "android_lib_tag";
			if (tagObject == null) {
				tag = "android_lib_tag";
			} else if (tagObject instanceof String) {
				tag = (String)tagObject;
			} else if (tagObject != null) {
				tag = AppUtils.getSimpleClassName(tagObject);
			}
			if(useFileLogger) {
				LoggerFacade.tagAndMethodCount(tag, 0).showThreadInfo(false).error(message, new Object[0]);
			} else {
				Log.e(tag, message);
			}
		}
	}
	/**
	 * 输出带标签详细日志
	 */
	public static void logVerboseWithTag(Object tagObject, String message) {
		if (message == null) {
			return;
		}
		if (AppUtils.isDebug()) {
			String tag = "android_lib_tag";
			if (tagObject == null) {
				tag = "android_lib_tag";
			} else if (tagObject instanceof String) {
				tag = (String)tagObject;
			} else if (tagObject != null) {
				tag = AppUtils.getSimpleClassName(tagObject);
			}
			AppUtils.logWithTag(tag, message);
		}
	}
	/**
	 * 获取类的简单名称
	 */
	public static String getSimpleClassName(Object object) {
		if (object == null) {
			return "";
		}
		try {
			String[] cls = null;
			if (object instanceof Class) {
				// A Class argument is named for itself, not as java.lang.Class. Only the last
				// dot-separated segment is kept, so com.example.Foo gives "Foo" and a nested class
				// keeps its $ part, as in "Outer$Inner".
				cls = ((Class<?>)object).getName().split("\\.");
			} else {
				cls = object.getClass().getName().split("\\.");
			}
			return cls[cls.length - 1];
		} catch (Exception ex) {
			AppUtils.logException(ex);
			return "";
		}
	}
	/**
	 * 获取APK签名哈希值
	 */
	public static String getAppSignature() {
		String name = null;
		try {
			name = AppUtils.getAppSignature(AppUtils.getPackageName());
		} catch (Exception ex) {
			AppUtils.logException(ex);
		}
		return (name == null) ? "" : name;
	}
	/**
	 * 获取APK签名哈希值
	 */
	private static String getAppSignature(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		PackageInfo packageInfo = null;
		try {
			// NameNotFoundException leaves packageInfo null, so this returns null, which the
			// public overload turns into "".
			packageInfo = AppMain.getInstance().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException ex) {
			AppUtils.logException(ex);
		}
		if (packageInfo == null) {
			return null;
		}
		Signature[] signatures = packageInfo.signatures;
		if (signatures == null || signatures.length == 0) {
			return null;
		}
		String sign = "";
		// Each signature overwrites signatureHash and sign, so with several signatures the result
		// is the last one's hashCode as a decimal string.
		for (Signature it : signatures) {
			signatureHash = it.hashCode();
			sign = String.valueOf(signatureHash);
		}
		return sign;
	}
	/**
	 * 获取字符串资源 实用工具
	 */
	public static String getStringRes(int resId) {
		try {
			// An unknown id throws inside the try and yields "".
			return AppMain.getInstance().getString(resId);
		} catch (Exception ex) {
			AppUtils.logException(ex);
			return "";
		}
	}
	/**
	 * 获取颜色资源 实用工具
	 */
	public static int getColorRes(int resId) {
		try {
			return AppMain.getInstance().getResources().getColor(resId);
		} catch (Exception ex) {
			AppUtils.logException(ex);
			// A failed lookup yields Color.TRANSPARENT, which is 0.
			return android.graphics.Color.TRANSPARENT;
		}
	}
	/**
	 * 获取整数(像素)资源 实用工具
	 */
	public static int getDimensionPixelSize(int resId) {
		try {
			// getDimensionPixelSize rounds a nonzero size to at least one pixel, whereas
			// getDimensionPixelOffset below truncates.
			return AppMain.getInstance().getResources().getDimensionPixelSize(resId);
		} catch (Exception ex) {
			AppUtils.logException(ex);
			return 0;
		}
	}
	/**
	 * 获取整数(偏移像素)资源 实用工具
	 */
	public static int getDimensionPixelOffset(int resId) {
		try {
			return AppMain.getInstance().getResources().getDimensionPixelOffset(resId);
		} catch (Exception ex) {
			AppUtils.logException(ex);
			return 0;
		}
	}
	/**
	 * 获取画图资源 实用工具
	 */
	public static Drawable getDrawableRes(int resId) {
		try {
			return AppMain.getInstance().getResources().getDrawable(resId);
		} catch (Exception ex) {
			AppUtils.logException(ex);
			// On failure the platform's transparent background drawable is returned instead of
			// null.
			return AppMain.getInstance().getResources().getDrawable(android.R.drawable.screen_background_dark_transparent);
		}
	}
	/**
	 * 颜色值的字符串换算实用工具 如 #c1c2c3 转换成 0xffc1c2c3
	 */
	public static int parseColor(String strColor) {
		int result = 0;
		if (TextUtils.isEmpty(strColor)) {
			// An empty string or one not starting with '#' returns 0.
			return result;
		}
		if (strColor.charAt(0) != '#') {
			return result;
		}
		// Only the last six characters are read, so an alpha byte in #aarrggbb is ignored and the
		// result is always opaque: #c1c2c3 gives red 0xc1, green 0xc2 and blue 0xc3, which is
		// 0xffc1c2c3. Non-hex digits make parseInt throw NumberFormatException to the caller.
		strColor = strColor.substring(strColor.length() - 6, strColor.length());
		String redHex = strColor.substring(0, 2);
		int red = Integer.parseInt(redHex, 16);
		String greenHex = strColor.substring(2, 4);
		int green = Integer.parseInt(greenHex, 16);
		String blueHex = strColor.substring(4, 6);
		int blue = Integer.parseInt(blueHex, 16);
		result = Color.rgb(red, green, blue);
		return result;
	}
	/**
	 * 获取类的特征键码
	 */
	public static int getClassKey(Class<?> cls) {
		// Keeps the low 16 bits of the class hashCode, so keys range from 0 to 65535 and different
		// classes can share a key; null gives 0.
		return getClassHash(cls) & 0x0000FFFF;
	}
	/**
	 * 获取类的特征哈希码
	 */
	public static int getClassHash(Class<?> cls) {
		int result = 0;
		if(cls != null) {
			result += cls.hashCode();
		}
		return result;
	}
	
	/**
	 * 格式化文件长度为可读字符串
	 * @param size 文件长度
	 */
	public static String formatFileSize(long size) {
		// Zero and negative sizes both give "0 Byte".
		if(size < 1) {
			return "0 Byte";
		}
		float readable = 0f;
		String unit = null;
		if(size < 1024) {
			// Below 1024 the float is printed as it is, so 500 gives "500.0 Bytes".
			readable = size;
			unit = "Bytes";
		} else if(size < 1024 * 1024) {
			// Rounds up to two decimals: 1536 gives 1.5 * 100 = 150, ceil 150, divided by 100 is
			// "1.5 KB"; 1025 gives 100.097..., ceil 101, which is "1.01 KB".
			readable = (float)(Math.ceil(size / 1024f * 100f) / 100.0);
			unit = "KB";
		} else if(size < 1024 * 1024 * 1024) {
			// 1024*1024*1024 still fits in an int, and sizes from that value up are reported in
			// GB.
			readable = (float)(Math.ceil(size / 1024f / 1024f * 100f) / 100.0);
			unit = "MB";
		} else {
			readable = (float)(Math.ceil(size / 1024f / 1024f / 1024f * 100f) / 100.0);
			unit = "GB";
		}
		return new StringBuilder(String.valueOf(readable)).append(" ").append(unit).toString();
	}
	
	/**
	 * 获取安装包存储路径
	 */
	public static String getSourceDir() {
		String dir = null;
		try {
			ApplicationInfo applicationInfo = AppMain.getInstance().getPackageManager().getApplicationInfo(AppMain.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			// Returns sourceDir as it is; "" comes only when the package lookup fails.
			if(applicationInfo != null) {
				return applicationInfo.sourceDir;
			}
		} catch (PackageManager.NameNotFoundException ex) {
			AppUtils.logException(ex);
		}
		return (dir == null) ? "" : dir;
	}
	
	/**
	 * 获取应用最后更新时间
	 */
	public static long getLastUpdateTime() {
		long lastUpdateTime = 0L;
		try {
			// lastUpdateTime is in epoch milliseconds, and 0 means the lookup failed.
			lastUpdateTime = AppMain.getInstance().getPackageManager().getPackageInfo(AppMain.getInstance().getPackageName(), 0).lastUpdateTime;
		} catch (Exception ex) {
			logException(ex);
		}
		return lastUpdateTime;
	}
	
	/**
	 * 是否开启调试日志输出
	 */
	public static boolean isDebug() {
		// Fixed at false, which silences every logging helper above and logException.
		return false;
	}
	
	/**
	 * 获取当前版本的日志输出级别
	 */
	public static int getLevel() {
		return 4;
	}
}
