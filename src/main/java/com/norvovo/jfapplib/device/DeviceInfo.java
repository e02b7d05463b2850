/*
 * Collects device, screen, network, battery and identity values through static methods that read
 * Android system services, settings and build properties via the application instance from
 * AppMain. Most readers catch failures, log them through AppUtils and return a fallback such as an
 * empty string, "unknown" or a default density, so callers rarely see exceptions. The identity
 * methods form a chain: getDeviceId tries the Android ID, IMEI, IMSI and MAC address in turn,
 * falls back to a random id stored in preferences, and getUniqueId hashes that result once and
 * keeps it in a static field.
 */
package com.norvovo.jfapplib.device;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.hash.Md5Digest;
import com.norvovo.jfapplib.misc.AndroidVersion;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 类描述: 设备信息值
 */
public class DeviceInfo {

    /**
     * MD5 hex of getDeviceId, filled on the first getUniqueId call and then reused for the life of
     * the process.
     */
    private static String uniqueId = null;

    /**
     * 获得Android系统版本
     *
     * @return
     */
    public static String getAndroidVersion() {
        String result = "";
        // SDK levels 1 through 9 map to fixed release names; every later level uses the platform's
        // RELEASE string.
        switch (Build.VERSION.SDK_INT) {
            case 1:
                result = "1.0";
                break;
            case 2:
                result = "1.1";
                break;
            case 3:
                result = "1.5";
                break;
            case 4:
                result = "1.6";
                break;
            case 5:
                result = "2.0";
                break;
            case 6:
                result = "2.0.1";
                break;
            case 7:
                result = "2.1";
                break;
            case 8:
                result = "2.2";
                break;
            case 9:
                result = "2.3";
                break;
            default:
                result = Build.VERSION.RELEASE;
                break;
        }

        return result;
    }

    /**
     * 获得手机型号
     *
     * @return
     */
    public static String getDeviceModel() {
        // The model is prefixed with "Android-", so a model "Pixel 5" yields "Android-Pixel 5".
        return Build.MODEL == null ? "" : "Android-" + Build.MODEL;
    }

    /**
     * 获取系统构建描述 (ro.build.description)
     *
     * @return
     */
    public static String getDevOSDes() {
        String unknown = "unknown";
        String result = unknown;
        try {
            // Reflection reaches Build's non-public getString to read the ro.build.description
            // system property; any failure along the way keeps the "unknown" result.
            Class<?> deviceClass = Class.forName("android.os.Build");
            Method getString = deviceClass.getDeclaredMethod("getString",
                    new Class[]{Class.forName("java.lang.String")});

            if (!getString.isAccessible()) {
                getString.setAccessible(true);
            }

            // The Build instance passed as receiver is created only to satisfy invoke; the
            // property key is the single argument.
            result = (String) getString.invoke(new Build(),
                    new Object[]{"ro.build.description"});
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return result;
    }


    /**
     * 获得CPU ABI
     *
     * @return
     */
    public static String getCpuAbi() {
        String result = "";
        // SUPPORTED_ABIS exists from API 21, so newer devices report its first, most preferred
        // entry, while older ones use the single CPU_ABI field.
        if (Build.VERSION.SDK_INT > 20) {
            result = Build.SUPPORTED_ABIS[0];
        } else {
            result = Build.CPU_ABI;
        }

        return result;
    }

    /**
     * getDensityDpi(屏幕密度dpi)
     * 
     * @return  
     */
    public static int getDensityDpi() {
        // 160 dpi is the baseline density, returned when the application or its resources cannot
        // be reached.
        int dpi = 160;
        try {
            DisplayMetrics displayMetrics = AppMain.getInstance().getResources().getDisplayMetrics();
            dpi = displayMetrics.densityDpi;
        } catch (Exception exception) {
            // 取不到时使用默认值
        }
        return dpi;
    }

    /**
     * 屏幕密度
     * 
     * @return  
     */
    public static float getDensity() {
        float density = 1.0f;
        try {
            DisplayMetrics displayMetrics = AppMain.getInstance().getResources().getDisplayMetrics();
            density = displayMetrics.density;
        } catch (Exception exception) {
            // 取不到时使用默认值
        }
        return density;
    }

    /**
     * dp转int像素 四舍五入
     * 
     * @param dp
     * @return  
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        int px = (int) (dp * getDensity() + 0.5f);
        return px;
    }

    /**
     * 屏幕宽度PX
     * 
     * @return  
     */
    public static int getScreenWidthPx() {
        DisplayMetrics displayMetrics = AppMain.getInstance().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * 屏幕高度PX
     * 
     * @return  
     */
    public static int getScreenHeightPx() {
        DisplayMetrics displayMetrics = AppMain.getInstance().getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * 屏幕宽度DP
     * 
     * @return  
     */
    public static int getScreenWidthDp() {
        DisplayMetrics displayMetrics = AppMain.getInstance().getResources().getDisplayMetrics();
        // Rounds up, so 1080 px at density 2.75 is 392.7 dp and reports 393.
        return (int) Math.ceil(displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * 屏幕高度DP
     * 
     * @return  
     */
    public static int getScreenHeightDp() {
        DisplayMetrics displayMetrics = AppMain.getInstance().getResources().getDisplayMetrics();
        return (int) Math.ceil(displayMetrics.heightPixels / displayMetrics.density);
    }


    /**
     * 状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's own status bar dimension by name; a lookup that fails returns 0.
        int resourceId = AppMain.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = AppMain.getInstance().getResources().getDimensionPixelSize(resourceId);
        }

        // Both a missing resource and a zero size fall back to 50 pixels, so the result is never
        // zero.
        if (statusBarHeight <= 0) {
            statusBarHeight = 50;
        }
        return statusBarHeight;
    }

    /**
     * 获取手机号
     *
     * @return
     */
    public static String getPhoneNumber() {
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppMain.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

            // The number is read when any one of the three permissions is granted; only when all
            // three are denied does the method return early with an empty string.
            if (ActivityCompat.checkSelfPermission(AppMain.getInstance(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AppMain.getInstance(), Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AppMain.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return result;
            }
            result = tm.getLine1Number();
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        // Null from the telephony service and any caught exception both end as an empty string.
        return result == null ? "" : result;
    }

    /**
     * 是否是平板电脑
     *
     * @return
     */
    public static boolean isTablet() {
        int screenDisplayMode = AppMain.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Masks out the size bits of screenLayout; both LARGE and XLARGE count as a tablet.
        return ((screenDisplayMode) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * 获取设备码
     *
     * @return
     */
    private static String rawDeviceId = null;

    /**
     * Hashes the raw id from getDeviceId once; later calls return the stored hash even if the raw
     * id would now differ.
     */
    public static final String getUniqueId() {
        if (uniqueId == null) {
            uniqueId = Md5Digest.md5Hex(getDeviceId().getBytes());
        }
        return uniqueId;
    }

    /**
     * 设备标识符
     *
     * @return
     */
    public static final String getDeviceId() {
        // Tries sources in order, moving on only while the value is still empty: Android ID, then
        // IMEI, then IMSI, then Wi-Fi MAC. Each getter returns a non-null string, so the length
        // checks are safe.
        if (rawDeviceId == null) {
            rawDeviceId = getAndroidId();
        }
        if (rawDeviceId.length() < 1)
            rawDeviceId = getImei();
        if (rawDeviceId.length() < 1)
            rawDeviceId = getImsi();
        if (rawDeviceId.length() < 1)
            rawDeviceId = getMacAddress();
        rawDeviceId = rawDeviceId.trim();
        if (rawDeviceId.length() > 0) {
            // An id made only of zeros is treated as no id and cleared, so it falls through to the
            // random id below.
            Pattern pattern = Pattern.compile("^0+$");
            if (pattern.matcher(rawDeviceId).find()) {
                rawDeviceId = "";
            }
        }
        // The random id comes from preferences, so once generated it stays the same across
        // restarts until app data is cleared.
        if (rawDeviceId.length() < 1)
            rawDeviceId = generateRandomId();

        return rawDeviceId;
    }

    public static String getImei() {
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppMain.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the method returns the empty result instead of calling the
            // telephony service.
            if (ActivityCompat.checkSelfPermission(AppMain.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return result;
            }

            result = tm.getDeviceId();
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return result == null ? "" : result;
    }

    /**
     * 获取设备标识符
     *
     * @return
     */
    public static String getAndroidId() {
        String androidId = "";
        try {
            // Reads the ANDROID_ID secure setting; a null result or any exception yields an empty
            // string.
            androidId = Settings.Secure.getString(AppMain.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return androidId == null ? "" : androidId;
    }

    /**
     * 国际移动用户识别码
     *
     * @return
     */
    public static String getImsi() {
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppMain.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(AppMain.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return result;
            }
            result = tm.getSubscriberId();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return result == null ? "" : result;
    }

    public static String getSimSerial() {
        String simSerial = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppMain.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(AppMain.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return simSerial;
            }
            // Unlike the sibling telephony getters, the service's value is returned without a null
            // check, so callers may receive null.
            simSerial = tm.getSimSerialNumber();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return simSerial;
    }

    /**
     * 获取MAC地址
     *
     * @return
     */
    public static String getMacAddress() {
        String macAddress = "";
        try {
            WifiManager wifi = (WifiManager) AppMain.getInstance().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // Any failure, such as a missing Wi-Fi service or no connection info, is logged and
            // leaves the empty string.
            macAddress = info.getMacAddress();//获取mac地址
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return macAddress == null ? "" : macAddress;
    }


    /**
     * 设备唯一码
     * 先从本地存储读取，没有则随机生成一个并保存
     *
     * @return
     */
    private static String generateRandomId() {
        // Reuses an id stored earlier under this preference key; only an empty or missing entry
        // leads to a new one.
        String uniqueId = AppPreferences.getInstance().getString("uuid-android-uniqueid-code");
        if (TextUtils.isEmpty(uniqueId)) {
            Date now = new Date();
            uniqueId = "";
            // Hashes the current time in milliseconds joined with five random doubles into an MD5
            // hex string, which is then saved for later calls.
            uniqueId += Md5Digest.md5Hex((String.valueOf(now.getTime()) + "" + Math.random() + "" + Math.random() + "" + Math.random() + "" + Math.random() + "" + Math.random()).getBytes());
            AppPreferences.getInstance().putString("uuid-android-uniqueid-code", uniqueId);
        }

        return uniqueId;
    }

    /**
     * 获取连接类型
     *
     * @return
     */
    public static String getNetworkType() {
        String result = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) AppMain.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();//activeNetwork 联网网络信息对象
        // No active network, or one that is not connected, yields an empty string.
        if (networkInfo == null) {
            //未联网
            return result;
        }

        if (!networkInfo.isConnected()) {
            //未联网
            return result;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            result = "WIFI";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // For mobile networks the platform's subtype name is taken first; each subtype listed
            // below, and the TD-SCDMA name in the default branch, replace it with the literal
            // assigned in that case, while other subtypes keep the subtype name. Network types
            // other than Wi-Fi and mobile return the empty initial result.
            result = networkInfo.getSubtypeName();
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:   //"GPRS"
                    result = "";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:   //"EDGE"
                    result = "";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:   //"UMTS"
                    result = "";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:  //"eHRPD"
                    result = "";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:   //"HSPA"
                case TelephonyManager.NETWORK_TYPE_HSPAP:  //"HSPA+"
                    result = "";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:  //"HSDPA"
                case TelephonyManager.NETWORK_TYPE_HSUPA:  //"HSUPA"
                    result = "";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:   //" CDMA: Either IS95A or IS95B"
                case TelephonyManager.NETWORK_TYPE_1xRTT:  //"1xRTT"
                    result = "";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:  //"EVDO_0"
                case TelephonyManager.NETWORK_TYPE_EVDO_A:  //"EVDO_A"
                case TelephonyManager.NETWORK_TYPE_EVDO_B:  //"EVDO_B"
                    result = "";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:    //"iDen"
                case TelephonyManager.NETWORK_TYPE_LTE:     //"LTE"
                    result = "";
                    break;
                default:
                    if (result.equalsIgnoreCase("TD-SCDMA") || result.equalsIgnoreCase("") || result.equalsIgnoreCase("")) {
                        result = "";
                    }
                    break;
            }
        }

        return result;
    }

    /**
     * ip
     * 只返回 IPV4 地址, 支持 WIFI 和移动网络/以太网
     *
     * @return
     */
    public static String getIpAddress() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppMain.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();//activeNetwork 联网网络信息对象
        if (networkInfo == null) {
            //未联网
            return "";
        }

        if (!networkInfo.isConnected()) {
            //未联网
            return "";
        }

        String hostIp = "";
        switch (networkInfo.getType()) {
            // mobile network
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_ETHERNET:
                try {
                    // Scans every interface and returns the first non-loopback IPv4 address found,
                    // whichever interface it belongs to; a SocketException ends with an empty
                    // string.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                                hostIp = inetAddress.getHostAddress();
                                return hostIp;
                            }
                        }
                    }
                } catch (SocketException e) {
                    AppUtils.logException(e);
                }
                break;
            // wifi network
            case ConnectivityManager.TYPE_WIFI:
                WifiManager wifiManager = (WifiManager) AppMain.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // WifiInfo holds the address as an int with the first octet in the lowest byte,
                // which formatIpAddress unpacks.
                int ipAddress = wifiInfo.getIpAddress();
                hostIp = formatIpAddress(ipAddress);
                break;
            // mobile & wifi not connected
            default:
                break;
        }
        return hostIp;
    }

    /**
     * 将获取的int转为真正的ip地址
     *
     * @param ipAddress
     * @return
     */
    private static String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    /**
     * 获取非系统app安装数量
     *
     * @return
     */
    public static String getInstalledAppCount() {
        final PackageManager pm = AppMain.getInstance().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        int appCount = 0;
        for (PackageInfo packageInfo : packages) {
            // Packages with FLAG_SYSTEM are skipped, which also excludes updated system apps
            // because they keep that flag; the count is returned as a decimal string.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appCount += 1;
            }
        }

        return appCount + "";
    }

    /**
     * 获取屏幕亮度  0-1的一个百分比
     *
     * @return
     */
    public static float getScreenBrightness() {
        int nowBrightnessValue = 0;
        try {
            // The brightness setting ranges 0 to 255, so 128 becomes about 0.502; if the setting
            // is missing the value stays 0 and the result is 0.
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    AppMain.getInstance().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            AppUtils.logException(e);
        }
        return nowBrightnessValue / 255.0f;
    }

    /**
     * 获取剪贴板内容
     *
     * @return
     */
    public static String getClipboardText() {
        // Returns null, not an empty string, when there is no clipboard service, no primary clip,
        // or the first item has no text; only the first item is read.
        ClipboardManager clip = (ClipboardManager) AppMain.getInstance().getSystemService(AppMain.getInstance().CLIPBOARD_SERVICE);
        if (clip == null) {
            return null;
        }
        // 检查剪贴板是否有内容
        if (!clip.hasPrimaryClip()) {
            return null;
        }
        ClipData clipData = clip.getPrimaryClip();
        String pasteStr = null;
        if (clipData != null) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && item.getText() != null) {
                pasteStr = item.getText().toString();
            }
        }
        return pasteStr;
    }

    /**
     * 电池电量百分比
     *
     * @return
     */
    public static String getBatteryLevel() {
        // BatteryManager.getIntProperty needs Lollipop or later, so older systems get an empty
        // string.
        if (!AndroidVersion.isLollipop()) {
            return "";
        }
        BatteryManager mBatteryManager = (BatteryManager) AppMain.getInstance().getSystemService(AppMain.getInstance().BATTERY_SERVICE);
        if (mBatteryManager == null) {
            return "";
        }
        final int chargePlug = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // Capacity is a percentage, turned into a fraction: 85 becomes "0.85". A zero or negative
        // reading yields an empty string.
        float percent = chargePlug / 100.0f;
        return (percent > 0) ? percent + "" : "";
    }

    /**
     * 是否正在充电
     *
     * @return
     */
    public static boolean isCharging() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without installing a receiver.
        Intent batteryStatus = AppMain.getInstance().registerReceiver(null, ifilter);
        if (batteryStatus == null) {
            return false;
        }
        // 是否在充电
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // A full battery also counts as charging; a missing status extra reads as -1 and yields
        // false.
        boolean isCharging2 = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        return isCharging2;
    }

    /**
     * 时区偏移量
     *
     * @return
     */
    public static String getTimeZoneInfo() {
        Calendar mCalendar = Calendar.getInstance();
        // The raw offset leaves out daylight saving time. With 28800000 ms the result is the zone
        // id followed by " (GMT+8) offset 28800"; negative offsets carry their own minus sign, so
        // only non-negative ones get "+".
        int offset = mCalendar.getTimeZone().getRawOffset();
        return mCalendar.getTimeZone().getID()
                + " (GMT" + ((offset >= 0) ? "+" : "") + (offset / 3600 / 1000)
                + ") offset " + (offset / 1000);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("").format(Calendar.getInstance().getTime());
    }

    /**
     * 获取当前日期
     *
     * @return
     */
    public static String getCurrentDate() {
        // Formats with the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    public static boolean isRooted() {
        // Looks for a su file only in /system/bin and /system/xbin.
        return findBinary("su");
    }

    private static boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = {"/system/bin/", "/system/xbin/"};
        for (String where : places) {
            // The path must exist and also pass checkSuBinary; the first location that passes ends
            // the search.
            if (new File(where + binaryName).exists() && checkSuBinary(where + binaryName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    private static boolean checkSuBinary(String target) {
        Process process = null;
        try {
            // Runs the file at the given path and reads only the first line of its output; true
            // only when that line has at least four characters and the fourth is 's' or 'x'.
            process = Runtime.getRuntime().exec(target + "");
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = in.readLine();
            if ((null != line) && (line.length() >= 4)) {
                char ch = line.charAt(3);
                if ((ch == 's') || (ch == 'x')) {
                    return true;
                }
            }
        } catch (IOException e) {
            AppUtils.logException(e);
        } finally {
            // The child process is destroyed on every path out of the method, including early
            // returns and caught IOExceptions.
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    public static String getAvailableMemory() {

        String memory = "";
        try {
            ActivityManager activityManager = (ActivityManager) AppMain.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            // Passes ActivityManager's available memory in bytes to AppUtils.formatFileSize; any
            // failure leaves an empty string.
            memory = AppUtils.formatFileSize(info.availMem);
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return memory;

    }

}
