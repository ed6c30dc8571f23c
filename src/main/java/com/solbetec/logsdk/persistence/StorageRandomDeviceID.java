/*
 * Persists a string under the preference key "randomDeviceID"; create() offers
 * UDataUtils.getRandomHEXValue(16) as its default value.
 */
package com.solbetec.logsdk.persistence;

import android.content.SharedPreferences;

import com.solbetec.logsdk.utils.UDataUtils;

import java.util.concurrent.Future;

public class StorageRandomDeviceID extends SharedPreferencesStorage<String> {

    public StorageRandomDeviceID(final Future<SharedPreferences> storedSharedPrefs) {
        super(storedSharedPrefs, "randomDeviceID");
    }

    @Override
    public String create() {
        return UDataUtils.getRandomHEXValue(16);
    }

    @Override
    public void load(final SharedPreferences storedPreferences) {
        // An absent key stores and persists a new id from create().
        final String storedData = storedPreferences.getString(storageKey, null);
        if (storedData == null) {
            put(create());
        } else {
            data = storedData;
        }
    }

    @Override
    public void save(final SharedPreferences.Editor editor, final String dataToSave) {
        editor.putString(storageKey, dataToSave);
        editor.apply();
    }
}
