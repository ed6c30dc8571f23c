/*
 * Persists a string under the preference key "visitorId" through the SharedPreferencesStorage
 * cache.
 */
package com.solbetec.logsdk.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class VisitorId extends SharedPreferencesStorage<String> {

    public VisitorId(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, "visitorId");
    }

    @Override
    public void load(final SharedPreferences storedPreferences) {
        // An absent key reads as "", which get() then caches.
        data = storedPreferences.getString(storageKey, "");
    }

    @Override
    public void save(final SharedPreferences.Editor editor, final String dataToSave) {
        editor.putString(storageKey, dataToSave);
        editor.apply();
    }
}
