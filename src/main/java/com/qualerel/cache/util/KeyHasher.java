package com.qualerel.cache.util;

import com.qualerel.lib.core.encode.hash.HashUtil;

/**
 * Turns a cache key into a file name: the 32-character lower-case hex MD5 of the key (HashUtil).
 * A null key hashes like "". The expiry is not part of the name, so a read with another validity
 * window finds the file written under the same key.
 */
public class KeyHasher {

    public String hash(String key, long expiry) {
        return HashUtil.hash(key);
    }
}
