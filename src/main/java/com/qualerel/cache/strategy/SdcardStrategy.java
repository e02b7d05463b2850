package com.qualerel.cache.strategy;

import android.content.Context;

import java.io.File;

/**
 * The app's folder on external storage (sdcard); use it only while the storage is mounted.
 */
public class SdcardStrategy implements StorageStrategy {

    @Override
    public File baseDir(Context context) {
        return context.getExternalFilesDir(null);
    }
}
