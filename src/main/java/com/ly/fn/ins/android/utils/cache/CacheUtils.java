/*
 * Sums the byte size of the internal and external cache directories by walking each tree
 * recursively, and formats a byte count through the library's file-size formatter.
 */
package com.ly.fn.ins.android.utils.cache;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;

import java.io.File;

/**
 * Size of the app's cache folders (internal and external cache dirs).
 */
public class CacheUtils {

    public static long getCacheSize() {
        long size = folderSize(AppMain.getInstance().getCacheDir());
        size += folderSize(AppMain.getInstance().getExternalCacheDir());
        return size;
    }

    public static String formatSize(long size) {
        return AppUtils.formatFileSize(size);
    }

    private static long folderSize(File file) {
        // A null directory, such as a missing external cache, or a path that does not exist counts
        // as 0.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for an unreadable folder, which then adds nothing.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
