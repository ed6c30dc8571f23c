/*
 * Stand-in for part of an outside analytics library (not served by any registry): the smallest
 * replacement that lets the project's class AnalyticsStoragePlugin compile and keep its four ids
 * in SharedPreferences.
 */
package cn.thinkingdata.analytics.g;

/** The four stored ids. */
public enum StorageType {
    LOGIN_ID, RANDOM_ID, LAST_INSTALL, DEVICE_ID
}
