/*
 * Persists an int under the preference key "logSeqNumber" and reads the constructor's default when
 * the key is absent.
 */
package com.solbetec.logsdk.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class LogSeqNumber extends SharedPreferencesStorage<Integer> {

    private final int mDefaultSeqNumber;

    public LogSeqNumber(Future<SharedPreferences> loadStoredPreferences, int DefaultSeqNumber) {
        super(loadStoredPreferences, "logSeqNumber");
        mDefaultSeqNumber = DefaultSeqNumber;
    }

    void load(final SharedPreferences storedPreferences) {
        // Using the default replaces the create() path of the base load, so once the preferences
        // load, get() yields a number and not null.
        data = storedPreferences.getInt(storageKey, mDefaultSeqNumber);
    }

    void save(final SharedPreferences.Editor editor, final Integer dataToSave) {
        editor.putInt(storageKey, dataToSave);
        editor.apply();
    }
}
