/*
 * Makes random ids from a fixed 64-character alphabet using a shared SecureRandom.
 */
package com.solbetec.logsdk.utils;

import java.security.SecureRandom;

public class NanoIdUtils {

    /**
     * There are 64 symbols, so each character carries 6 bits, and 21 characters give 126 random
     * bits.
     */
    private static final char[] ALPHABET = "_-0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A 21-character URL-safe random id. */
    public static String randomNanoId() {
        char[] id = new char[21];
        for (int i = 0; i < id.length; i++) {
            // nextInt(64) picks each symbol with equal chance.
            id[i] = ALPHABET[RANDOM.nextInt(ALPHABET.length)];
        }
        return new String(id);
    }
}
