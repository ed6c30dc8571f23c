/*
 * The SDK's own preferences file: openFile opens it from the game's activity; before that the
 * application that x.Ext.init keeps is used.
 */
package com.telmevia.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmevia.sdk.xutils.x;

public class PreferUtils {

    private static final String FILE_NAME = "yyh_sdk";
    /**
     * Shared by every static method; null until openFile runs or prefs() opens it.
     */
    private static SharedPreferences sp;

    public static void openFile(Context context) {
        // Using the application context keeps no reference to an activity; calling again reopens
        // the same file.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        // Falls back to the application from x.app() when openFile was not called first.
        if (sp == null) {
            openFile(x.app());
        }
        return sp;
    }

    public static String getString(String key, String defValue) {
        // Reading a key stored with another type throws ClassCastException from SharedPreferences.
        return prefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate get
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
