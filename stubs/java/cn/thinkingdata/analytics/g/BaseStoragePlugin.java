/*
 * Stand-in for part of an outside analytics library (not served by any registry): the smallest
 * replacement that lets the project's class AnalyticsStoragePlugin compile and keep its four ids
 * in SharedPreferences.
 */
package cn.thinkingdata.analytics.g;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbetec.logsdk.persistence.SharedPreferencesLoader;

import java.util.concurrent.Future;

/** Opens the named preferences and lets the subclass build its stores on them. */
public abstract class BaseStoragePlugin {

    protected final Future<SharedPreferences> storedSharedPrefs;
    protected final Context context;

    protected BaseStoragePlugin(Context context, String preferenceName) {
        this.context = context;
        storedSharedPrefs = new SharedPreferencesLoader().loadPreferences(context, preferenceName);
        createStorage();
    }

    protected abstract void createStorage();

    protected abstract <T> PreferenceStorage<T> getStorage(StorageType key);
}
