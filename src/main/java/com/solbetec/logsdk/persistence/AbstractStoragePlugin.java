/*
 * Opens the named preference file through SharedPreferencesLoader, lets the subclass build its
 * storage objects on that one future in createStorage, and turns get and save for a
 * LocalStorageType into get and put on the object that getSharePreferenceStorage picks.
 */
package com.solbetec.logsdk.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Future;

public abstract class AbstractStoragePlugin implements StoragePlugin {

    protected final Future<SharedPreferences> storedSharedPrefs;

    protected AbstractStoragePlugin(final Context appContext, final String preferenceName) {
        storedSharedPrefs = new SharedPreferencesLoader().loadPreferences(appContext, preferenceName);
        createStorage();
    }

    protected abstract void createStorage();

    protected abstract <T> SharedPreferencesStorage<T> getSharePreferenceStorage(LocalStorageType storageType);

    @Override
    public <T> T get(final LocalStorageType storageType) {
        final SharedPreferencesStorage<T> storage = getSharePreferenceStorage(storageType);
        return storage == null ? null : storage.get();
    }

    @Override
    public <T> void save(final LocalStorageType storageType, final T dataToSave) {
        final SharedPreferencesStorage<T> storage = getSharePreferenceStorage(storageType);
        if (storage != null) {
            storage.put(dataToSave);
        }
    }
}
