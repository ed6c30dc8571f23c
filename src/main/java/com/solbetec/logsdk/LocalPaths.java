/*
 * Holds a single constant path segment that begins with a slash.
 */
package com.solbetec.logsdk;

/**
 * 本地缓存路径定义
 */
public final class LocalPaths {
    public static final String LOCAL_LOG_PATH = "/UDataLogSDK";
}
