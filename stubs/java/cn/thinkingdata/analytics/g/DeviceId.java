/*
 * Stand-in for part of an outside analytics library (not served by any registry): the smallest
 * replacement that lets the project's class AnalyticsStoragePlugin compile and keep its four ids
 * in SharedPreferences.
 */
package cn.thinkingdata.analytics.g;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/** The device id. */
public class DeviceId extends LoginId {

    public DeviceId(Future<SharedPreferences> prefs) {
        super(prefs, "deviceID");
    }
}
