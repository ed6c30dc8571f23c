/*
 * Opens a private SharedPreferences file off the caller's thread and hands back a Future for it.
 * loadPreferences queues a task on this loader's single background thread and returns at once.
 * Callers block only when they call get() on the Future, until the file is open.
 */
package com.solbetec.logsdk.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class SharedPreferencesLoader {
    private final Executor mExecutor;

    public SharedPreferencesLoader() {
        // A single thread runs the loads one at a time, in the order they were queued.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    public Future<SharedPreferences> loadPreferences(final Context appContext, final String preferenceName) {
        final LoadSharedPreferences loadSharedPreferences = new LoadSharedPreferences(appContext, preferenceName);
        final FutureTask<SharedPreferences> futureTask = new FutureTask<>(loadSharedPreferences);
        mExecutor.execute(futureTask);

        return futureTask;
    }

    private static class LoadSharedPreferences implements Callable<SharedPreferences> {

        private final Context mContext;
        private final String mPrefsName;

        public LoadSharedPreferences(final Context context, final String prefsName) {
            mContext = context;
            mPrefsName = prefsName;
        }

        @Override
        public SharedPreferences call() {
            // MODE_PRIVATE keeps the file readable only by this app.
            return mContext.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        }
    }
}
