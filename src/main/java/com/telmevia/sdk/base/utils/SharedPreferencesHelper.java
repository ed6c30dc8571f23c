/*
 * Reads and writes string, int and boolean values in one app-private SharedPreferences file named
 * by PREF_NAME, taking a Context on every call. Each write opens an editor, changes one entry or
 * clears all of them, and commits with apply(). apply() updates the in-memory values at once and
 * writes to disk in the background, so a later read sees the change right away.
 */
package com.telmevia.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    /**
     * Every method uses this one file name, so all keys share one namespace and clearAllData wipes
     * every one of them.
     */
    private static final String PREF_NAME = "YourPrefName";

    private SharedPreferencesHelper() {
        // 私有构造函数，禁止实例化
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE makes the file readable only by this app. Android caches the returned
        // instance, so calling this on every access is cheap.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // 存储字符串数据
    public static void saveString(Context context, String key, String value) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // 获取字符串数据
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(key, defaultValue);
    }

    // 存储整数数据
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    // 获取整数数据
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Reading a key that was stored as another type throws ClassCastException rather than
        // returning the default.
        return prefs.getInt(key, defaultValue);
    }

    // 存储布尔数据
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    // 获取布尔数据
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getBoolean(key, defaultValue);
    }

    // 移除指定键的数据
    public static void removeKey(Context context, String key) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    // 清空所有数据
    public static void clearAllData(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }
}
