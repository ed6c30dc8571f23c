package com.solbetec.logsdk.utils;

import android.util.Log;

/**
 * Log output of the logging SDK; info lines print only while logging is enabled, errors always.
 */
public class UDataLogDebugger {

    private static volatile boolean enableLog = false;

    public static void setEnableLog(boolean enabled) {
        enableLog = enabled;
    }

    public static boolean getEnableLog() {
        return enableLog;
    }

    public static void i(String tag, String message) {
        if (enableLog) {
            Log.i(tag, StringUtils.safelyWrap(message));
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, StringUtils.safelyWrap(message));
    }
}
