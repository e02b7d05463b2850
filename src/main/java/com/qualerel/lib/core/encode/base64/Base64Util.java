/*
 * Encodes bytes as Base64 on a single line; null gives an empty array.
 */
package com.qualerel.lib.core.encode.base64;

import android.util.Base64;

/**
 * Base64 编码，不换行
 */
public class Base64Util {

    public static byte[] encode(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
