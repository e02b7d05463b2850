/*
 * Derives one database file name per store from the product name. For example, a product name of
 * demo gives demo-core.db.
 */
package com.norvovo.jfapplib.database;

import com.norvovo.jfapplib.config.AppConfig;

public class DbFileNames {
    public final static String coreDbPath = AppConfig.productName + "-core.db";
    public final static String dictDbPath = AppConfig.productName + "-dict.db";
    public final static String cacheDbPath = AppConfig.productName + "-cache.db";
}
