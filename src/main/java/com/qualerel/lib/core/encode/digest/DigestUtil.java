/*
 * Hashes a string's UTF-8 bytes with SHA-256 into 64 lower-case hex characters; null hashes like
 * an empty string.
 */
package com.qualerel.lib.core.encode.digest;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 数据摘要：SHA-256，64位小写十六进制
 */
public class DigestUtil {

    public static String digest(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] bytes = md.digest((content == null ? "" : content).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff gives the unsigned byte, and %02x pads it to two digits, so
                // the byte 0x0a becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
