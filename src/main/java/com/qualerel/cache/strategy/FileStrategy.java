/*
 * Places cache files in the app's private internal files folder.
 */
package com.qualerel.cache.strategy;

import android.content.Context;

import java.io.File;

/**
 * The app's internal files folder.
 */
public class FileStrategy implements StorageStrategy {

    @Override
    public File baseDir(Context context) {
        return context.getFilesDir();
    }
}
