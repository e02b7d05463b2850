/*
 * Turns a string into its MD5 hex digest by encoding the text as UTF-8 and handing the bytes to
 * Md5Digest.
 */
package com.qualerel.lib.core.encode.md5;

import com.norvovo.jfapplib.data.hash.Md5Digest;

import java.nio.charset.Charset;

/**
 * MD5 工具
 */
public class MD5Util {

    /**
     * 字符串按UTF-8取MD5，返回32位小写十六进制；null按空串处理
     */
    public static String encrypt(String content) {
        return Md5Digest.md5Hex((content == null ? "" : content).getBytes(Charset.forName("UTF-8")));
    }
}
