package com.qualerel.cache.strategy;

import android.content.Context;

import java.io.File;

/**
 * Where the cache files live.
 */
public interface StorageStrategy {

    File baseDir(Context context);
}
