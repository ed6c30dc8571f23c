/*
 * Process-wide facade that turns each typed getter and setter into a call on one
 * GlobalStoragePlugin, selected by LocalStorageType. The first getInstance call builds the plugin
 * from the context it is given. The declared return type of each getter fixes the generic get of
 * the plugin to String for ids and the time index, and to Integer for the sequence number.
 */
package com.solbetec.logsdk.persistence;

import android.content.Context;

public class GlobalStorageManager {

    private static GlobalStorageManager instance;

    private final GlobalStoragePlugin storagePlugin;

    private GlobalStorageManager(final Context appContext) {
        storagePlugin = new GlobalStoragePlugin(appContext);
    }

    /**
     * Double-checked creation: only the context passed on the first call is used, and later
     * arguments are ignored.
     */
    public static GlobalStorageManager getInstance(final Context appContext) {
        if (instance == null) {
            synchronized (GlobalStorageManager.class) {
                if (instance == null) {
                    instance = new GlobalStorageManager(appContext);
                }
            }
        }

        return instance;
    }

    public String getFirstTimeUdid() {
        return storagePlugin.get(LocalStorageType.FIRST_TIME_UDID);
    }

    public int getLogSeqNumber() {
        // The stored Integer is unboxed here; a sequence that was never saved reads as 0, through
        // DEFAULT_LOG_SEQ_NUMBER.
        return storagePlugin.get(LocalStorageType.LOG_SEQ_NUMBER);
    }

    public String getNextIntervalTimeIndex() {
        return storagePlugin.get(LocalStorageType.NEXT_INTERVAL_TIME_INDEX);
    }

    public String getRandomDeviceID() {
        return storagePlugin.get(LocalStorageType.DEVICE_ID);
    }

    public String getVisitorId() {
        return storagePlugin.get(LocalStorageType.VISITOR_ID);
    }

    public void saveFirstTimeUdid(final String firstTimeUdid) {
        storagePlugin.save(LocalStorageType.FIRST_TIME_UDID, firstTimeUdid);
    }

    public void saveLogSeqNumber(final int logSeqNumber) {
        storagePlugin.save(LocalStorageType.LOG_SEQ_NUMBER, logSeqNumber);
    }

    public void saveNextIntervalTimeIndex(final String nextIndex) {
        storagePlugin.save(LocalStorageType.NEXT_INTERVAL_TIME_INDEX, nextIndex);
    }

    public void saveRandomDeviceId(final String random_device_id) {
        storagePlugin.save(LocalStorageType.DEVICE_ID, random_device_id);
    }

    public void saveVisitorId(final String vid) {
        storagePlugin.save(LocalStorageType.VISITOR_ID, vid);
    }

}
