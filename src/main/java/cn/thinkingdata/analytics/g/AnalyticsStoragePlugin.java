/*
 * Builds four objects in createStorage() from the inherited fields storedSharedPrefs and context,
 * and getStorage() returns one of them for each handled key, cast to the requested type.
 */
package cn.thinkingdata.analytics.g;

import android.content.Context;

public class AnalyticsStoragePlugin extends BaseStoragePlugin {


    private RandomId randomId;
    private LoginId loginId;
    private LastInstallTime lastInstallTime;
    private DeviceId deviceId;

    public AnalyticsStoragePlugin(Context context) {
        super(context, "com.thinkingdata.analyse");
    }


    @Override
    protected void createStorage() {
        // These fields stay null until createStorage() runs, so getStorage() returns null for any
        // key before then.
        randomId = new RandomId(storedSharedPrefs);
        loginId = new LoginId(storedSharedPrefs);
        lastInstallTime = new LastInstallTime(context, storedSharedPrefs);
        deviceId = new DeviceId(storedSharedPrefs);
    }

    @Override
    protected <T> PreferenceStorage<T> getStorage(StorageType key) {
        switch (key){
            case LOGIN_ID:
                return (PreferenceStorage<T>) loginId;
            case RANDOM_ID:
                return (PreferenceStorage<T>) randomId;
            case LAST_INSTALL:
                return (PreferenceStorage<T>) lastInstallTime;
            case DEVICE_ID:
                return (PreferenceStorage<T>) deviceId;
            default:
                // Any key without a case gets null.
                return null;
        }
    }
}
