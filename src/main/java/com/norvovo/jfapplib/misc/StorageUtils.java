/*
 * Builds cache file paths and reads zip entries. The cache root is chosen at each call: the app's
 * external cache directory when external storage is mounted, otherwise the internal cache
 * directory. Named subdirectories prefixed with AppConfig.productName sit under that root.
 * readZipEntry, used by ChannelUtils, reads one entry fully into a UTF-8 string.
 */
package com.norvovo.jfapplib.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StorageUtils {

    /**
     * Each name joins the product name with a suffix, so a productName of "demo" gives
     * "demo-image-cache".
     */
    private final static String imageCacheDirName =
        AppConfig.productName + "-image-cache";
    private final static String dataCacheDirName =
        AppConfig.productName + "-data-cache";
    private final static String clientCacheDirName =
        AppConfig.productName + "-client";

    /** 获取图片缓存目录下的文件 */
    public final static File getClientFile(String filename) {
        // A null or empty name gives null rather than a path.
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        File result = new File(
            getImageCacheDir().getPath() + File.separator + filename);
        ensureDir(result);
        return result;
    }

    /** 获取客户端缓存目录下的文件 */
    public final static File getDataFile(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        File result = new File(
            getDataCacheDir().getPath() + File.separator + filename);
        ensureDir(result);
        return result;
    }

    /** 判断并确保目录存在 */
    private final static void ensureDir(File target) {
        if (target == null) {
            return;
        }
        // mkdirs also creates any missing parents; its boolean result is ignored, so a failure to
        // create the directory is not reported here.
        if (target.exists()) {
            return;
        }
        target.mkdirs();
    }

    /** 判断SD卡是否可用 */
    private final static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /** 获取缓存跟目录 */
    private final static File getCacheRoot() {
        // The root is recomputed on every call, so mounting or removing storage between calls
        // changes where later files go.
        if (isExternalStorageMounted()) {
            return getDiskCacheDir(AppMain.getInstance());
        } else {
            return AppMain.getInstance().getCacheDir();
        }
    }

    /** 获取外部缓存目录 */
    @SuppressLint("NewApi")
    private final static File getDiskCacheDir(Context context) {
        if (Build.VERSION.SDK_INT >= 8) {
            // getExternalCacheDir returns null when the storage cannot be used; the method then
            // shows a toast and builds a path by hand.
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                return cacheDir;
            } else {
                DialogUtils.showToast("手机存储空间不足");
            }
        }
        // The fallback mirrors the app-specific external layout, e.g. <external
        // root>/Android/data/<package>/cache/.
        final String cacheDir = "/Android/data/" + context.getPackageName()
            + "/cache/";
        return new File(
            Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /** 获取图片缓存目录 */
    private final static File getImageCacheDir() {
        // File normalizes away the trailing separator, so callers add their own separator before a
        // child name.
        return new File(
            getCacheRoot().getPath()
                + File.separator
                + imageCacheDirName
                + File.separator);
    }

    /** 获取客户端缓存目录 */
    private final static File getDataCacheDir() {
        return new File(
            getCacheRoot().getPath()
                + File.separator
                + clientCacheDirName
                + File.separator);
    }

    /**
     * 读取Zip条目内容
     *
     * @param zipFile ZIP文件对象
     * @param zipEntry Zip条目
     * @return 文本内容
     */
    public static String readZipEntry(ZipFile zipFile, ZipEntry zipEntry) {
        InputStream in = null;
        try {
            in = zipFile.getInputStream(zipEntry);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads 4096-byte chunks until read returns -1, so the whole entry accumulates in
            // memory whatever its size.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            String content = new String(bytes.toByteArray(), "UTF-8");
            return content;
        } catch (IOException e) {
            // On error the method falls through and returns the empty string, never null; the
            // finally block closes the stream on both paths, while the zip file stays open for the
            // caller to close.
            AppUtils.logException(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                AppUtils.logException(e);
            }
        }
        return "";
    }
}
