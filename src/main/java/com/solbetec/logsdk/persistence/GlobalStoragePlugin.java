/*
 * Backs the five LocalStorageType values with one SharedPreferencesStorage object each, all
 * reading and writing the "com.solbetec.logsdk" preference file through the storedSharedPrefs future
 * inherited from AbstractStoragePlugin. createStorage builds the objects, and
 * getSharePreferenceStorage picks one by type.
 */
package com.solbetec.logsdk.persistence;

import android.content.Context;

public class GlobalStoragePlugin extends AbstractStoragePlugin {

    public static final int DEFAULT_LOG_SEQ_NUMBER = 0;
    private static final String PREFERENCE_NAME = "com.solbetec.logsdk";
    /**
     * These stay null until createStorage runs.
     */
    private FirstTimeUdid firstTimeUdid;
    private LogSeqNumber logSeqNumber;
    private NextIntervalTimeIndex nextIntervalTimeIndex;
    private StorageRandomDeviceID randomDeviceID;
    private VisitorId visitorId;

    public GlobalStoragePlugin(final Context appContext) {
        super(appContext, PREFERENCE_NAME);
    }

    @Override
    protected void createStorage() {
        // All five share one future, so they wait on the same load and lock on the same object
        // inside SharedPreferencesStorage.
        randomDeviceID = new StorageRandomDeviceID(storedSharedPrefs);
        firstTimeUdid = new FirstTimeUdid(storedSharedPrefs);
        logSeqNumber = new LogSeqNumber(storedSharedPrefs, DEFAULT_LOG_SEQ_NUMBER);
        nextIntervalTimeIndex = new NextIntervalTimeIndex(storedSharedPrefs);
        visitorId = new VisitorId(storedSharedPrefs);
    }

    @Override
    protected <T> SharedPreferencesStorage<T> getSharePreferenceStorage(final LocalStorageType storageType) {
        // The cast is unchecked: T must match the stored type, Integer for LOG_SEQ_NUMBER and
        // String for the rest, or the mismatch surfaces where the value is used. Every type has a
        // case, so the result is null only when createStorage has not yet run.
        SharedPreferencesStorage<T> result = null;
        switch (storageType) {
            case DEVICE_ID:
                result = (SharedPreferencesStorage<T>) randomDeviceID;
                break;
            case FIRST_TIME_UDID:
                result = (SharedPreferencesStorage<T>) firstTimeUdid;
                break;
            case LOG_SEQ_NUMBER:
                result = (SharedPreferencesStorage<T>) logSeqNumber;
                break;
            case NEXT_INTERVAL_TIME_INDEX:
                result = (SharedPreferencesStorage<T>) nextIntervalTimeIndex;
                break;
            case VISITOR_ID:
                result = (SharedPreferencesStorage<T>) visitorId;
                break;
        }

        return result;
    }

}
