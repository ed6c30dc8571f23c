/*
 * Caches one preference value of type T and persists it through a Future<SharedPreferences> that
 * may still be loading. get() loads lazily on first use, and put() updates the cache before
 * writing. Both lock on the Future, which GlobalStoragePlugin shares among all its storage
 * objects. Subclasses override load and save for their type and may supply a default value through
 * create.
 */
package com.solbetec.logsdk.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class SharedPreferencesStorage<T> {

    final String storageKey;

    /**
     * A null value means not yet loaded, and get() retries the load on every call while it stays
     * null.
     */
    protected T data;
    private final Future<SharedPreferences> loadStoredPreferences;

    SharedPreferencesStorage(final Future<SharedPreferences> loadStoredPreferences, final String storageKey) {
        this.loadStoredPreferences = loadStoredPreferences;
        this.storageKey = storageKey;
    }

    /**
     * Blocks until the preferences are loaded, and returns null if that wait is interrupted or the
     * load failed; put then skips the write.
     */
    private SharedPreferences.Editor getEditor() {

        SharedPreferences.Editor editor = null;
        SharedPreferences storedPreferences = null;

        try {
            storedPreferences = loadStoredPreferences.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        if (null != storedPreferences) {
            editor = storedPreferences.edit();
        }
        return editor;
    }

    T create() {
        return null;
    }

    /**
     * Get stored data
     *
     * @return The stored data
     */
    public T get() {
        // The null check runs before taking the lock, so once a value is cached, get() never
        // blocks.
        if (data == null) {
            synchronized (loadStoredPreferences) {
                SharedPreferences storedPreferences = null;
                try {
                    storedPreferences = loadStoredPreferences.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                if (null != storedPreferences) {
                    load(storedPreferences);
                }
            }
        }
        return data;
    }

    /**
     * Converts data from storage string
     *
     * @param storedPreferences The shared preferences object used to obtain the data
     */
    void load(final SharedPreferences storedPreferences) {
        // Base behaviour: an absent key stores and persists the value from create(), which is null
        // unless a subclass overrides it.
        final String storedData = storedPreferences.getString(storageKey, null);
        if (storedData == null) {
            put(create());
        } else {
            data = (T) storedData;
        }
    }

    /**
     * Stores the data
     */
    public void put(final T dataToSave) {
        // The cache is set before the lock, so get() returns the new value even when no editor
        // could be obtained.
        data = dataToSave;
        synchronized (loadStoredPreferences) {
            final SharedPreferences.Editor editor = getEditor();
            if (null != editor) {
                save(editor, data);
            }
        }
    }

    /**
     * Converts data to storage string
     */
    void save(final SharedPreferences.Editor editor, final T dataToSave) {
        editor.putString(storageKey, (String) dataToSave);
        editor.apply();
    }
}
