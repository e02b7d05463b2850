package com.qualerel.crypto;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the data of signed web requests: AES (ECB, PKCS5 padding) under a 128-bit key made
 * from a key string (its MD5). The key strings are placeholders in this copy.
 */
public class Crypto {

    private static final String KEY = "CRYPTO_KEY_PLACEHOLDER";

    private static final String TRAIN_KEY = "CRYPTO_TRAIN_KEY_PLACEHOLDER";

    public static byte[] encrypt(String data) {
        return encrypt(data, KEY);
    }

    /**
     * The train business's own key.
     */
    public static byte[] encryptTrainHy(String data) {
        return encrypt(data, TRAIN_KEY);
    }

    private static byte[] encrypt(String data, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal((data == null ? "" : data).getBytes("UTF-8"));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // AES, MD5 and UTF-8 are on every Android and Java platform.
            throw new IllegalStateException(e);
        }
    }
}
