/*
 * Tells whether the device has a connected network.
 */
package com.telmevia.sdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /**
     * A missing ConnectivityManager counts as no network.
     */
    public static boolean checkNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // There is no active network when info is null; a network still connecting returns false.
        return info != null && info.isConnected();
    }
}
