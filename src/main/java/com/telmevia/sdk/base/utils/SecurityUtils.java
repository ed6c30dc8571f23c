/*
 * Base64 of the UTF-8 bytes of a request value, as the server reads the body.
 */
package com.telmevia.sdk.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SecurityUtils {

    public static String encodeBase64String(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
