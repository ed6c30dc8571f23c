/*
 * Stand-in for part of an outside analytics library (not served by any registry): the smallest
 * replacement that lets the project's class AnalyticsStoragePlugin compile and keep its four ids
 * in SharedPreferences.
 */
package cn.thinkingdata.analytics.g;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.concurrent.Future;

/** The time the app was last installed, first read from the package manager. */
public class LastInstallTime extends PreferenceStorage<Long> {

    private final Context context;

    public LastInstallTime(Context context, Future<SharedPreferences> prefs) {
        super(prefs, "lastInstallTime");
        this.context = context;
    }

    @Override
    protected Long create() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    @Override
    protected Long parse(String stored) {
        return Long.parseLong(stored);
    }
}
