/*
 * Key-value store backed by the cache database file named in DbFileNames.
 */
package com.norvovo.jfapplib.database;

/**
 * 数据缓存管理、统一由这个数据库类管理
 */
public class CacheDatabase extends KeyValueStore{
    public CacheDatabase() {
        super(DbFileNames.cacheDbPath);
    }
}
