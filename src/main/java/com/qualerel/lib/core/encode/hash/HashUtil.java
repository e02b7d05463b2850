/*
 * Hashes a string through MD5Util.encrypt, giving a fixed-length value for use as a cache key.
 */
package com.qualerel.lib.core.encode.hash;

import com.qualerel.lib.core.encode.md5.MD5Util;

/**
 * 生成定长的散列值，用作缓存键等
 */
public class HashUtil {

    public static String hash(String content) {
        return MD5Util.encrypt(content);
    }
}
