/*
 * Typed get and save contract for the values named by LocalStorageType.
 */
package com.solbetec.logsdk.persistence;

public interface StoragePlugin {
    <T> T get(final LocalStorageType storageType);

    <T> void save(final LocalStorageType storageType, final T dataToSave);
}
