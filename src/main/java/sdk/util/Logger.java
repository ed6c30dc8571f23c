/*
 * Static logging wrapper over android.util.Log with a shared tag and minimum level, both of which
 * configure can replace.
 */
package sdk.util;

import android.util.Log;

public class Logger {

    private static String tag = "VelocitySDK";
    private static int level = 1;

    public static boolean isEnabled(int logLevel) {
        // Levels are 1 for info, 2 for warn and 3 for error. A message is written when its level
        // is at least the configured one; with level 2, for example, info is dropped while
        // warnings and errors are logged.
        return logLevel >= level;
    }

    public static void logError(String message) {
        if (isEnabled(3)) {
            Log.e(tag, message);
        }
    }

    public static void logErrorFormat(String message, Object ... formatData) {
        if (isEnabled(3)) {
            // Formatting happens only after the level check, so suppressed messages never call
            // String.format.
            String msg = String.format(message, formatData);
            Log.e(tag, msg);
        }
    }

    public static void logInfo(String message) {
        if (isEnabled(1)) {
            Log.i(tag, message);
        }
    }

    public static void logInfoFormat(String message, Object ... formatData) {
        if (isEnabled(1)) {
            String msg = String.format(message, formatData);
            Log.i(tag, msg);
        }
    }

    public static void configure(String logTag, int logLevel) {
        tag = logTag;
        level = logLevel;
    }

    public static void logWarn(String message) {
        if (isEnabled(2)) {
            Log.w(tag, message);
        }
    }

    public static void logWarnFormat(String message, Object ... formatData) {
        if (isEnabled(2)) {
            String msg = String.format(message, formatData);
            Log.w(tag, msg);
        }
    }
}
