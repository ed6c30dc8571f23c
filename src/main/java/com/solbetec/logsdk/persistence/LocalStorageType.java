package com.solbetec.logsdk.persistence;

/**
 * Names the five persisted values that GlobalStoragePlugin maps to storage objects.
 */
public enum LocalStorageType {
    DEVICE_ID, FIRST_TIME_UDID, LOG_SEQ_NUMBER, NEXT_INTERVAL_TIME_INDEX, VISITOR_ID
}
