/*
 * Stand-in for part of an outside analytics library (not served by any registry): the smallest
 * replacement that lets the project's class AnalyticsStoragePlugin compile and keep its four ids
 * in SharedPreferences.
 */
package cn.thinkingdata.analytics.g;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/** One value kept as a string under its key; a missing value is made by create() and saved. */
public abstract class PreferenceStorage<T> {

    private final Future<SharedPreferences> prefs;
    private final String key;

    protected PreferenceStorage(Future<SharedPreferences> prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    protected abstract T create();

    protected abstract T parse(String stored);

    public T get() {
        try {
            String stored = prefs.get().getString(key, null);
            if (stored != null) {
                return parse(stored);
            }
            T value = create();
            put(value);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public void put(T value) {
        try {
            prefs.get().edit().putString(key, value == null ? null : String.valueOf(value)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
