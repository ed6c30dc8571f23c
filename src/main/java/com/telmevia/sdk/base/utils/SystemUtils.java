/*
 * What the SDK reads of the app and the device: manifest meta-data, version, model, network state
 * and the float window permission.
 */
package com.telmevia.sdk.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import org.cocos2dx.javascript.SDKTools;

import java.util.Locale;

public class SystemUtils {

    public static String getMetaData(String key, Context context) {
        return SDKTools.getAppMetaData(context, key);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The amount with two decimals. */
    public static String getDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** 1 connected, 0 a network that is not connected, -1 no network at all. */
    public static int getNetWorkStates(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        return info.isConnected() ? 1 : 0;
    }

    /** Stores the game's channel id, made of its YYH_APPID and YYH_Channel meta-data. */
    public static void saveChannelId(Activity activity) {
        SessionUtils.putChannleId(getMetaData("YYH_APPID", activity) + "_" + getMetaData("YYH_Channel", activity));
    }

    /** Whether the float window may be shown over other apps. */
    public static boolean getAppOps(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
