package com.qualerel.cache.util;

import android.os.Environment;

import com.qualerel.cache.strategy.StorageStrategy;

public abstract class StrategyFactory {

    /**
     * The strategy for a storage mode, or null when the mode's storage is not available.
     */
    public abstract StorageStrategy create(int mode);

    public boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
