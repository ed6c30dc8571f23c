/*
 * Encrypts and decrypts text under a key string: both directions derive the same AES key through
 * secretKey, and decrypt expects exactly the layout encrypt writes, a 16-byte IV followed by the
 * cipher text, all Base64 on one line.
 */
package com.solbetec.logsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC for the stored log cache. The key text, of any length, is hashed with SHA-256 into the
 * AES key; a random IV is put in front of the cipher text and the whole is Base64.
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String key, String text) throws GeneralSecurityException {
        // Sixteen bytes is the AES block size that CBC needs for its IV; a new IV per call makes
        // the same text encrypt differently each time.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Layout: bytes 0 to 15 hold the IV and the rest the cipher text, which decrypt splits at
        // offset 16.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        // NO_WRAP keeps the output on one line, and decrypt decodes with the same flag.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String cipherText) throws GeneralSecurityException {
        byte[] in;
        try {
            in = Base64.decode(cipherText, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Wrapping the Base64 error lets callers catch a single exception type for every bad
            // input.
            throw new GeneralSecurityException(e);
        }
        // Sixteen bytes or fewer is an IV with no cipher block after it; for example, 16 decoded
        // bytes fail here.
        if (in.length <= 16) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // SHA-256 always yields 32 bytes, so any key text gives an AES-256 key; a null key derives
        // the same key as an empty one.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(StringUtils.safelyWrap(key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
