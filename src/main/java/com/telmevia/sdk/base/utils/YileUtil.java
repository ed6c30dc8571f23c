/*
 * The device ids that every request carries, and the storage permission checks.
 */
package com.telmevia.sdk.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class YileUtil {

    /** This install's id, made the first time it is asked for. */
    public static String initData() {
        String uuid = PreferUtils.getString("jfuuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferUtils.put("jfuuid", uuid);
        }
        return uuid;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Apps can no longer read the MAC address; the system answers this fixed value. */
    public static String getMacAddress(Context context) {
        return "02:00:00:00:00:00";
    }

    /** Apps can no longer read the serial number. */
    public static String getSerialNumber() {
        return "unknown";
    }

    /** Apps can no longer read the IMEI; the install's id stands for it. */
    public static String getUniqueID(Context context) {
        return initData();
    }

    /** Apps can no longer read the SIM's ICCID. */
    public static String getIccid(Context context) {
        return "";
    }

    public static boolean checkPemission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPemissions(Activity activity) {
        return checkPemission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && checkPemission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
