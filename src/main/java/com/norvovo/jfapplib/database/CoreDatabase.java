/*
 * Key-value store backed by the core database file named in DbFileNames.
 */
package com.norvovo.jfapplib.database;

/**
 * 核心数据管理类
 */
public class CoreDatabase extends KeyValueStore {
    public CoreDatabase() {
        super(DbFileNames.coreDbPath);
    }
}
