/*
 * Reads string values from the app's manifest meta-data through the PackageManager, returning null
 * whenever the context, key, package info, meta-data bundle or the key itself is missing.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class SDKTools {

    public static String getAppMetaData(Context context, String key) {
        // Guard: a null context or a null or empty key yields null without touching the
        // PackageManager.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString returns null when the key is absent or maps to a
                        // non-String value, such as a meta-data entry the manifest stored as an
                        // integer.
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return resultData;
    }

    private Bundle getAppMetaDataBundle(PackageManager packageManager, String packageName) {
        Bundle metaData = null;
        try {
            // On a missing package the exception is logged and null is returned, so callers must
            // null-check the bundle.
            metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        return metaData;
    }

    private String getMetaDataStringApplication(Context context, String metaKey) {
        Bundle metaData = getAppMetaDataBundle(context.getPackageManager(), context.getPackageName());
        if (null != metaData) {
            if (metaData.containsKey(metaKey))
                return metaData.getString(metaKey);
        }
        return null;
    }

}
