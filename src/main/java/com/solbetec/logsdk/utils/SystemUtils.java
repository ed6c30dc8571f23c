/*
 * Gathers device facts from /proc/cpuinfo, Build, ActivityManager and Settings.Secure. getDeviceID
 * falls back to GlobalStorageManager so that a device without ANDROID_ID still keeps one stable id
 * across calls.
 */
package com.solbetec.logsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.solbetec.logsdk.persistence.GlobalStorageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Device facts for the log entries. */
public class SystemUtils {

    /**
     * 1024^3 bytes per GB, so 4294967296 bytes reads as 4.0.
     */
    private static final float BYTES_PER_GB = 1024f * 1024f * 1024f;

    public static boolean checkHasPermission(Context context, String permission) {
        // Covers both the calling process and this app, returning true only for
        // PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The processor's name from /proc/cpuinfo, else the board's hardware name. */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line with either prefix wins, whichever comes earlier in the file.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // The value after the first colon, trimmed; "Hardware : X" gives "X".
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            // A read failure is logged only while info logging is on, and falls through to
            // Build.HARDWARE.
            UDataLogDebugger.i("SystemUtils", e.getMessage());
        }
        // Also reached when no line matched.
        return Build.HARDWARE;
    }

    /** Total memory in GB. */
    public static float getDeviceTotalMemory(Context context) {
        // Both memory getters query ActivityManager afresh on every call.
        return memoryInfo(context).totalMem / BYTES_PER_GB;
    }

    /** Available memory in GB. */
    public static float getDeviceAvailableMemory(Context context) {
        return memoryInfo(context).availMem / BYTES_PER_GB;
    }

    /**
     * The device's ANDROID_ID; without one, a random id that is made once and kept in the SDK's
     * storage.
     */
    public static String getDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored random id.
        if (!StringUtils.isEmpty(androidId)) {
            return androidId;
        }
        GlobalStorageManager storage = GlobalStorageManager.getInstance(context);
        String randomId = storage.getRandomDeviceID();
        // Generated and saved only when nothing is stored, so later calls return the same value.
        if (StringUtils.isEmpty(randomId)) {
            randomId = UDataUtils.getRandomHEXValue(16);
            storage.saveRandomDeviceId(randomId);
        }
        return randomId;
    }

    /** Maker and model, with the GPU's name when known. */
    public static String getDeviceModelInfo(String gpuName) {
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        // An empty or null gpuName leaves just maker and model.
        return StringUtils.isEmpty(gpuName) ? model : model + " (" + gpuName + ")";
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
