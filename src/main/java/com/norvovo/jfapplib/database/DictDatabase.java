/*
 * Key-value store backed by the dict database file named in DbFileNames.
 */
package com.norvovo.jfapplib.database;

/**
 * 字典、词典管理数据库
 */
public class DictDatabase extends KeyValueStore{
    public DictDatabase() {
        super(DbFileNames.dictDbPath);
    }
}
