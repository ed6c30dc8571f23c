/*
 * Stand-in for part of an outside analytics library (not served by any registry): the smallest
 * replacement that lets the project's class f compile and keep its four ids in SharedPreferences.
 */
package cn.thinkingdata.analytics.g;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbetec.logsdk.persistence.SharedPreferencesLoader;

import java.util.concurrent.Future;

/** Opens the named preferences and lets the subclass build its stores on them. */
public abstract class a_2 {

    protected final Future<SharedPreferences> b;
    protected final Context c;

    protected a_2(Context context, String preferenceName) {
        c = context;
        b = new SharedPreferencesLoader().loadPreferences(context, preferenceName);
        b();
    }

    protected abstract void b();

    protected abstract <T> i<T> d(g key);
}
