/*
 * Persists a string under the preference key "nextIntervalTimeIndex" through the
 * SharedPreferencesStorage cache.
 */
package com.solbetec.logsdk.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class NextIntervalTimeIndex extends SharedPreferencesStorage<String> {

    public NextIntervalTimeIndex(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, "nextIntervalTimeIndex");
    }

    void load(final SharedPreferences storedPreferences) {
        // A missing key loads as "", which get() then caches instead of loading again.
        data = storedPreferences.getString(storageKey, "");
    }

    void save(final SharedPreferences.Editor editor, final String dataToSave) {
        editor.putString(storageKey, dataToSave);
        editor.apply();
    }

}
