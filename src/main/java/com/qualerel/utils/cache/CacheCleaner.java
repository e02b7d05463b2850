/*
 * Empties the app's internal and external cache directories by deleting every file and
 * subdirectory inside them, depth first, while the two top directories themselves stay.
 */
package com.qualerel.utils.cache;

import android.content.Context;

import java.io.File;

public class CacheCleaner {

    /**
     * Deletes everything inside the app's internal and external cache folders; the folders stay.
     */
    public static void clear(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied first because File.delete fails on a non-empty folder; any
            // failed delete is ignored.
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
