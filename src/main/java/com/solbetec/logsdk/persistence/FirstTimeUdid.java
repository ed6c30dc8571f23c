/*
 * Persists a single string under the preference key "firstTimeUdid" through the lazy cache in
 * SharedPreferencesStorage.
 */
package com.solbetec.logsdk.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class FirstTimeUdid extends SharedPreferencesStorage<String> {

    public FirstTimeUdid(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, "firstTimeUdid");
    }

    @Override
    public void load(final SharedPreferences storedPreferences) {
        // An absent key loads as "" rather than null, so get() caches it and this class never
        // reaches the create() fallback.
        data = storedPreferences.getString(storageKey, "");
    }

    @Override
    public void save(final SharedPreferences.Editor editor, final String dataToSave) {
        editor.putString(storageKey, dataToSave);
        // apply() writes to disk in the background, while the new value is visible at once to
        // readers of the same preferences.
        editor.apply();
    }
}
