/*
 * Application subclass whose onCreate passes itself to x.Ext.init, then writes one debug log line.
 */
package com.telmevia.sdk;

import android.app.Application;
import android.util.Log;

import com.telmevia.sdk.xutils.x;

public class YYHApplication extends Application {

    private static final String TAG = "YYHSDK";

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        Log.d(TAG, "JfApplication onCreate() called");
    }
}
